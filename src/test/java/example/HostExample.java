/*
 * Runs both plug-ins end to end, as a host would, and prints each result instead of asserting. The
 * channel plug-in goes through init, the float window, login, pay, the account calls, destroy and
 * the start-activity switch. Then the ad plug-in is set up, its consent dialog agreed and every ad
 * type loaded. Each step that posts work is followed by run, so the main looper drains before
 * results are read from TcyPlugin or printed by the listener.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;

import com.ct108.mobile.CtGGCallbackListener;
import com.ct108.mobile.CtGGProtocol;
import com.ct108.mobile.CtGGsdk;
import com.ct108.mobile.gg.CtGGSdkPlugin;
import com.ct108.plugin.ConfigInfo;
import com.ct108.plugin.IPluginActivity;
import com.ct108.plugin.PluginProtocol;
import com.ct108.plugin.TcyPlugin;
import com.ct108.plugin.TcyPluginWrapper;
import com.ct108.sdk.huawei.HuaweiPluginActivity;
import com.ct108.sdk.huawei.HuaweiSdkPlugin;
import com.huawei.gameservice.sdk.GameServiceSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.security.KeyPairGenerator;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * The start: a host app that loads both plug-ins and prints what they hand back. Run it with
 * mvn test -Dtest=HostExample.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

    @Test
    public void start() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        // The app key is a freshly generated private key in Base64 PKCS#8 form, the only form the
        // channel's init accepts.
        String appKey = Base64.encodeToString(generator.generateKeyPair().getPrivate().getEncoded(), Base64.NO_WRAP);
        ConfigInfo configInfo = new ConfigInfo("10086", appKey);
        // The channel plug-in reports login and pay outcomes to this singleton rather than
        // returning them, so they are read from here.
        TcyPlugin results = TcyPlugin.getInstance();

        // The channel plug-in.
        PluginProtocol channel = new HuaweiSdkPlugin();
        channel.InitInApplication(application);
        channel.InitInActivity(activity, configInfo);
        // Init completes on the main looper, so isInitSuccess is only meaningful after the queue
        // drains.
        run();
        System.out.println("channel init succeeded: " + ((HuaweiSdkPlugin) channel).isInitSuccess);
        IPluginActivity pluginActivity = new HuaweiPluginActivity(activity);
        pluginActivity.onCreate();
        // The float window appears in the content frame only on onResume, not on onCreate.
        pluginActivity.onResume();
        System.out.println("float window shown: " + (floatWindowViews(activity) == 1));
        // Without a signed-in player, login would report code 1 instead of a user id and session.
        GameServiceSDK.signedInPlayer = "player-1";
        channel.login();
        run();
        System.out.println("login: " + results.loginCode + " " + results.loginMessage + ", user " + channel.getUserId()
                + ", session " + channel.getSessionID() + ", extra " + channel.getLoginExtraUrl());
        Hashtable<String, String> order = new Hashtable<String, String>();
        order.put("res_client_amount", "6.00");
        order.put("res_client_product_name", "60 gems");
        order.put("res_client_request_id", "order-1");
        // No notify URL and no SDK pay answer are given. With no answer set, the tests show this
        // reports code 2.
        channel.OnPayOrder(order);
        run();
        System.out.println("pay: " + results.payCode + " " + results.payMessage);
        System.out.println("user name: " + channel.getUserName() + ", logged in: " + channel.isLogined());
        channel.modifyName();
        channel.enterPlatform();
        pluginActivity.onPause();
        System.out.println("float window hidden: " + (floatWindowViews(activity) == 0));
        // destroy also removes the float window if it is still attached.
        channel.destroy();
        // SwitchToGameActivity builds its intent from this field, so it must be set before
        // InitInStartActivity runs.
        TcyPluginWrapper.gameActivityClass = Activity.class;
        Activity startActivity = Robolectric.buildActivity(Activity.class).setup().get();
        channel.InitInStartActivity(startActivity, configInfo);
        // The switch runs 100 ms after InitInStartActivity. Advancing exactly that long finishes
        // the start activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        System.out.println("start activity switched to the game: " + startActivity.isFinishing());

        // The ad plug-in.
        CtGGSdkPlugin adPlugin = new CtGGSdkPlugin();
        CtGGProtocol ads = adPlugin;
        // The Context overload reads the ad ids from config and the Application overload does the
        // plug-in's own setup. Both must run before initWithCallback.
        ads.onApplicationCreate((Context) application);
        ads.onApplicationCreate(application);
        CtGGCallbackListener listener = new CtGGCallbackListener() {
            @Override
            public void onAdCallBack(int event, int adtype, String message) {
                System.out.println("ad event " + event + ", type " + adtype + ", message " + message);
            }
        };
        ads.initWithCallback(activity, listener);
        // Clicking "同意" stores agreement, so the dialog will not appear again for this app's
        // preferences while the box stays checked.
        adPlugin.showNoTsDialog(listener);
        ArrayList<View> agree = new ArrayList<View>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(agree, "同意", View.FIND_VIEWS_WITH_TEXT);
        agree.get(0).performClick();
        Hashtable<String, String> splashData = new Hashtable<String, String>();
        splashData.put(CtGGsdk.APP_ICON_ID, String.valueOf(android.R.drawable.sym_def_app_icon));
        splashData.put(CtGGsdk.APP_NAME_ID, String.valueOf(android.R.string.ok));
        // Type 3 is reported unsupported yet still loads a reward video, and type 99 gets the "not
        // support" event. Printing both shows the difference.
        for (int adtype : new int[]{7, 1, 3, 99}) {
            System.out.println("load ad type " + adtype + ", supported: " + ads.isSupportAdtype(adtype));
            ads.loadCtGG(adtype, adtype == 7 ? splashData : null);
            run();
        }
        // Destroying the activity stops the plug-in from reporting anything for work still
        // pending.
        ads.onActivityDestory(activity);
    }

    private static void run() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Counts direct children of the content frame. It is called only before any ad view is added,
     * so 1 means the float window alone.
     */
    private static int floatWindowViews(Activity activity) {
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount();
    }
}
