/*
 * Exercises the channel plug-in HuaweiSdkPlugin through init, login, pay, tips, the float window
 * and the start-activity switch. Device state is set through static fields of GameServiceSDK,
 * namely the signed-in player and the pay answer. Outcomes are read back from the TcyPlugin
 * singleton's last login and pay codes, from logs and from toasts. Most plug-in work is posted to
 * the main looper, so each step is followed by idle before asserting. Because isGameLogin, the SDK
 * fields and the result codes are all static, setUp clears them before every test.
 */
package com.ct108.sdk.huawei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.Base64;
import android.view.ViewGroup;

import com.ct108.plugin.ConfigInfo;
import com.ct108.plugin.IPluginActivity;
import com.ct108.plugin.PluginProtocol;
import com.ct108.plugin.TcyPlugin;
import com.ct108.plugin.TcyPluginWrapper;
import com.ct108.sdk.common.ConfigReader;
import com.huawei.gameservice.sdk.GameServiceSDK;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.time.Duration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HuaweiSdkPluginTest {

    /**
     * A 2048-bit key pair is generated once and reused by every test in the run.
     */
    private static KeyPair keys;
    private Activity activity;
    private HuaweiSdkPlugin plugin;
    private TcyPlugin results = TcyPlugin.getInstance();

    @Before
    public void setUp() throws Exception {
        if (keys == null) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            keys = generator.generateKeyPair();
        }
        // isGameLogin is a private static flag on the plug-in and outlives a single test. It is
        // reset by reflection so that a login in one test cannot change what the next one sees.
        Field isGameLogin = HuaweiSdkPlugin.class.getDeclaredField("isGameLogin");
        isGameLogin.setAccessible(true);
        isGameLogin.set(null, false);
        GameServiceSDK.signedInPlayer = null;
        results.loginCode = null;
        results.payCode = null;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        plugin = new HuaweiSdkPlugin();
        plugin.InitInApplication(RuntimeEnvironment.getApplication());
    }

    /**
     * "10086" is the app id that the login signature covers. init idles because the plug-in
     * finishes initialising on the main looper.
     */
    private void init(String appKey) {
        plugin.InitInActivity(activity, new ConfigInfo("10086", appKey));
        idle();
    }

    /**
     * Encodes the private key in the format RSAUtil expects, PKCS#8 bytes as Base64; NO_WRAP keeps
     * it on one line.
     */
    private static String appKey() {
        return Base64.encodeToString(keys.getPrivate().getEncoded(), Base64.NO_WRAP);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Every onChannelLogined call logs a line starting "login " under the TcyPlugin tag, so this
     * counts login reports since the last ShadowLog.reset.
     */
    private int loginReports() {
        int reports = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("TcyPlugin")) {
            reports += item.msg.startsWith("login ") ? 1 : 0;
        }
        return reports;
    }

    @Test
    public void initSucceedsWithTheAppKeyAndFailsWithABadOne() {
        init(appKey());
        assertTrue(plugin.isInitSuccess);

        HuaweiSdkPlugin other = new HuaweiSdkPlugin();
        // An app key that does not parse as a key leaves isInitSuccess false rather than throwing
        // out of InitInActivity.
        other.InitInActivity(activity, new ConfigInfo("10086", "not a key"));
        idle();
        assertFalse(other.isInitSuccess);
    }

    @Test
    public void loginReportsThePlayerWithASignOfAppIdCpIdAndTs() throws Exception {
        init(appKey());
        GameServiceSDK.signedInPlayer = "player-1";
        PluginProtocol channel = plugin;
        channel.login();
        idle();

        assertEquals(Integer.valueOf(0), results.loginCode);
        assertEquals("登陆成功", results.loginMessage);
        assertEquals("player-1", channel.getUserId());
        // logints is the static timestamp captured at login. The extra URL is just "&ts=" followed
        // by it.
        assertEquals("&ts=" + HuaweiSdkPlugin.logints, channel.getLoginExtraUrl());
        // The session ID must be a SHA256withRSA signature over app id, cpId and timestamp joined
        // with no separators, as UTF-8. For example: "10086" + "cp0001" + logints. "cp0001" is the
        // cpId this test expects from config.
        Signature verifier = Signature.getInstance("SHA256withRSA");
        verifier.initVerify(keys.getPublic());
        verifier.update(("10086" + "cp0001" + HuaweiSdkPlugin.logints).getBytes("UTF-8"));
        assertTrue(verifier.verify(Base64.decode(channel.getSessionID(), Base64.DEFAULT)));
    }

    @Test
    public void loginFailsWithNoPlayerOnTheDevice() {
        init(appKey());
        // With no player signed in on the device, login reports code 1 with "登录失败".
        plugin.login();
        idle();
        assertEquals(Integer.valueOf(1), results.loginCode);
        assertEquals("登录失败", results.loginMessage);
    }

    @Test
    public void aChangedPlayerLogsInAgainAndIsReportedOnce() {
        init(appKey());
        GameServiceSDK.signedInPlayer = "player-1";
        plugin.login();
        idle();
        GameServiceSDK.signedInPlayer = "player-2";
        // Clearing the log before the second login makes loginReports count only that call. A
        // changed player must produce exactly one report, with the new user id.
        ShadowLog.reset();
        plugin.login();
        idle();
        assertEquals(1, loginReports());
        assertEquals(Integer.valueOf(0), results.loginCode);
        assertEquals("player-2", plugin.getUserId());
    }

    @Test
    public void loginBeforeInitReportsFailureThenLogsInOnceInitSucceeds() {
        GameServiceSDK.signedInPlayer = "player-1";
        plugin.InitInActivity(activity, new ConfigInfo("10086", appKey()));
        // Login is called before idle, while init is still pending. It fails at once with code 1
        // and the install message. After idle, init succeeds and the login goes through with code
        // 0, with no second login call.
        plugin.login();
        assertEquals(Integer.valueOf(1), results.loginCode);
        assertEquals("请安装华为游戏中心！", results.loginMessage);
        idle();
        assertTrue(plugin.isInitSuccess);
        assertEquals(Integer.valueOf(0), results.loginCode);
    }

    @Test
    public void payOrderSendsTheOrderAndReportsUnpaid() {
        init(appKey());
        Hashtable<String, String> order = new Hashtable<String, String>();
        order.put("res_client_amount", "6.00");
        order.put("res_client_request_id", "order-1");
        order.put("res_client_notify_url", "https://example.invalid/notify");
        // The order keys are renamed for the SDK: res_client_amount becomes amount,
        // res_client_request_id becomes requestId and res_client_notify_url becomes notifyUrl. The
        // plug-in adds serviceCatalog "X6" and screentOrient 1 in portrait. With no pay answer
        // set, the result is code 2 and the same text shown as a toast.
        plugin.OnPayOrder(order);
        idle();

        Map<String, Object> sent = GameServiceSDK.payRequest;
        assertEquals("6.00", sent.get("amount"));
        assertEquals("order-1", sent.get("requestId"));
        assertEquals("https://example.invalid/notify", sent.get("notifyUrl"));
        assertEquals("X6", sent.get("serviceCatalog"));
        assertEquals(1, sent.get("screentOrient"));
        assertEquals(Integer.valueOf(2), results.payCode);
        assertEquals("支付未成功！", results.payMessage);
        assertEquals("支付未成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void payOrderInLandscapeSendsOrientationTwo() {
        // The "land" qualifier switches to landscape, which sends screentOrient 2. The request is
        // recorded without an idle, so building it happens synchronously in OnPayOrder.
        RuntimeEnvironment.setQualifiers("land");
        init(appKey());
        plugin.OnPayOrder(new Hashtable<String, String>());
        assertEquals(2, GameServiceSDK.payRequest.get("screentOrient"));
    }

    /**
     * Sets the answer the SDK will hand back, pays an empty order and returns that same map. The
     * test can then see which keys the plug-in removed from it.
     */
    private Map<String, String> pay(String returnCode, String errMsg, String isCheckReturnCode) {
        Map<String, String> answer = new HashMap<String, String>();
        answer.put("returnCode", returnCode);
        answer.put("errMsg", errMsg);
        if (isCheckReturnCode != null) {
            answer.put("isCheckReturnCode", isCheckReturnCode);
        }
        GameServiceSDK.payAnswer = answer;
        plugin.OnPayOrder(new Hashtable<String, String>());
        idle();
        return answer;
    }

    @Test
    public void payResultsMapToPluginCodes() {
        init(appKey());
        // Answer "0"/"success" with isCheckReturnCode "yes" gives code 1, drops isCheckReturnCode
        // and keeps returnCode. With "no", both keys are removed. Answer "0" with errMsg
        // "declined" and no flag gives code 2, with errMsg in the message. Answer "30002" gives
        // code 3, the query-timeout message.
        Map<String, String> checked = pay("0", "success", "yes");
        assertEquals(Integer.valueOf(1), results.payCode);
        assertEquals("支付成功！", results.payMessage);
        assertEquals("0", checked.get("returnCode"));
        assertFalse(checked.containsKey("isCheckReturnCode"));

        Map<String, String> unchecked = pay("0", "success", "no");
        assertFalse(unchecked.containsKey("returnCode"));
        assertFalse(unchecked.containsKey("isCheckReturnCode"));

        pay("0", "declined", null);
        assertEquals(Integer.valueOf(2), results.payCode);
        assertEquals("支付失败，错误信息：declined", results.payMessage);

        pay("30002", "timeout", null);
        assertEquals(Integer.valueOf(3), results.payCode);
        assertEquals("支付结果查询超时！", results.payMessage);
    }

    @Test
    public void tipsShowOnlyWhenIsShowPluginTipIsTheStringTrue() throws Exception {
        PluginToast.init(activity);
        PluginToast.showToast("shown");
        assertEquals("shown", ShadowToast.getTextOfLatestToast());

        // Putting the Boolean true instead of the string "true" hides tips, so PluginToast
        // compares against the string. The finally block restores the string on the shared config.
        ConfigReader.getInstance().getUserSDK().put("isShowPluginTip", true);
        try {
            PluginToast.init(activity);
            PluginToast.showToast("hidden");
            assertEquals("shown", ShadowToast.getTextOfLatestToast());
        } finally {
            ConfigReader.getInstance().getUserSDK().put("isShowPluginTip", "true");
        }
    }

    @Test
    public void floatWindowShowsBetweenResumeAndPauseAndGoesOnDestroy() {
        // The float window is the only child added to the content frame. onResume adds it, onPause
        // removes it, and destroy removes one that was shown again.
        init(appKey());
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        IPluginActivity pluginActivity = new HuaweiPluginActivity(activity);
        pluginActivity.onResume();
        assertEquals(1, content.getChildCount());
        pluginActivity.onPause();
        assertEquals(0, content.getChildCount());
        pluginActivity.onResume();
        plugin.destroy();
        assertEquals(0, content.getChildCount());
    }

    @Test
    public void startActivitySwitchesToTheGameAfter100Ms() {
        TcyPluginWrapper.gameActivityClass = GameActivity.class;
        plugin.InitInStartActivity(activity, null);
        // After 99 ms nothing has started. One more millisecond reaches the 100 ms delay, and the
        // start activity launches the game class and finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(99));
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(GameActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /**
     * The game activity that SwitchToGameActivity is pointed at through
     * TcyPluginWrapper.gameActivityClass.
     */
    public static class GameActivity extends Activity {
    }

    @Test
    public void accountCallsReachTheAccountSdk() {
        init(appKey());
        // Even after a successful init, the user name is null and isLogined is false.
        assertNull(plugin.getUserName());
        assertFalse(plugin.isLogined());
        plugin.modifyName();
        plugin.enterPlatform();
        // modifyName and enterPlatform only show up as these two log lines under the Ct108UserSdk
        // tag.
        assertNotNull(findLog("modify name screen asked for"));
        assertNotNull(findLog("user center asked for"));
    }

    /**
     * Returns the exact logged message under the Ct108UserSdk tag, or null when no line matches.
     */
    private String findLog(String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Ct108UserSdk")) {
            if (item.msg.equals(message)) {
                return item.msg;
            }
        }
        return null;
    }
}
