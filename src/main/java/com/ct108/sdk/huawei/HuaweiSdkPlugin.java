/*
 * Connects the plugin framework to the game service SDK. InitInActivity stores the config, reads
 * cpid and publickey from the user SDK config, then starts SDK init, whose result arrives in a
 * callback. login() either logs in right away or, if init has not yet succeeded, reports failure
 * and retries init; the init callback then continues the login because the request was recorded. A
 * successful login stores the player id, auth sign and timestamp in static fields, which
 * getUserId, getSessionID and getLoginExtraUrl read later. Each SDK callback signs appid+cpid+ts
 * with the configured app key.
 */
package com.ct108.sdk.huawei;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.Log;

import com.ct108.plugin.ConfigInfo;
import com.ct108.plugin.PluginProtocol;
import com.ct108.plugin.TcyPlugin;
import com.ct108.plugin.TcyPluginWrapper;
import com.ct108.plugin.callback.LogoutCallback;
import com.ct108.sdk.common.ConfigReader;
import com.ct108.sdk.usercenter.Ct108UserSdk;
import com.huawei.gameservice.sdk.GameServiceSDK;
import com.huawei.gameservice.sdk.control.GameEventHandler;
import com.huawei.gameservice.sdk.model.Result;
import com.huawei.gameservice.sdk.model.UserResult;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONObject;

public class HuaweiSdkPlugin extends PluginProtocol {

    /**
     * The pay callback also uses this tag for its logs.
     */
    public static String TAG = "HuaweiPlugin";

    /**
     * It is set by InitInActivity, so getInstance returns null before that runs.
     */
    public static HuaweiSdkPlugin huaweiSdkPlugin;

    /**
     * 获取HuaweiSdkPlugin实例对象
     *
     * @return HuaweiSdkPlugin实例对象
     */
    public static HuaweiSdkPlugin getInstance() {
        return huaweiSdkPlugin;
    }

    /**
     * AppID comes from ConfigInfo. cpID and publicKey come from the user SDK config in
     * getHuaweiInfo and stay "" if reading fails; cpID is passed to init.
     */
    private static String AppID;
    private static String cpID = "";
    public static String publicKey = "";

    /**
     * This is set to true only by a successful init callback and is never reset.
     */
    public boolean isInitSuccess = false;

    private static int loginTime = 0;
    private static boolean isTriedLogin = false;
    /**
     * Set by the public login(), this lets the init callback carry on a login that was requested
     * before init finished.
     */
    private static boolean isGameLogin = false;

    private final int LOGIN_TYPE = 1;
    /**
     * These are filled in by the login callback and are null until the first successful login.
     */
    public static String sid;
    public static String logints;
    public static String userID;
    public static Activity mActivity;
    public ConfigInfo mConfigInfo;

    /**
     * The order matters. cpID must be read before initHuaweiSDK passes it to init, and
     * buoyPrivateKey must be set before any signing callback runs. The context must be an
     * Activity, or the cast fails.
     */
    public void InitInActivity(Context context, ConfigInfo configInfo) {
        huaweiSdkPlugin = this;
        PluginToast.init(context);
        mActivity = (Activity) context;
        mConfigInfo = configInfo;
        Ct108UserSdk.init();
        buoyPrivateKey = configInfo.getAppkey();
        AppID = configInfo.getAppId();
        getHuaweiInfo();
        initHuaweiSDK(AppID);
    }

    /**
     * The outcome arrives later through onResult. An exception thrown during the call is logged
     * and swallowed, which leaves isInitSuccess false.
     */
    public void initHuaweiSDK(String appid) {
        try {
            GameServiceSDK.init(mActivity, appid, cpID, null, new GameEventHandler() {

                @Override
                public void onResult(Result resultInfo) {
                    if (resultInfo.rtnCode != 0) {
                        Log.i(TAG, "init failed code :" + resultInfo.rtnCode);
                    } else {
                        isInitSuccess = true;
                        checkUpdate();
                        // A login requested before init succeeded is resumed here.
                        if (isGameLogin) {
                            login(LOGIN_TYPE);
                        }
                    }
                }

                @Override
                public String getGameSign(String appid, String cpid, String ts) {
                    // The three values are joined with no separators before signing, as in the
                    // other callbacks.
                    return createGameSign(appid + cpid + ts);
                }
            });

        } catch (Exception e) {
            Log.e(TAG, "Phenix", e);
        }
    }

    /**
     * 获取华为平台信息
     */

    public void getHuaweiInfo() {
        JSONObject Info = ConfigReader.getInstance().getUserSDK();
        try {
            // If a key is missing, getString throws and the rest is skipped. A missing cpid leaves
            // both values "", while a missing publickey still leaves cpID set.
            cpID = Info.getString("cpid");
            publicKey = Info.getString("publickey");
            Log.i(TAG, cpID + " :" + publicKey);

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "Huawei ID exception:", e);
        }

    }

    public void InitInStartActivity(final Activity activity, ConfigInfo configInfo) {
        // new Handler() binds to the calling thread's Looper, so the switch runs on that thread
        // 100 ms later.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                TcyPluginWrapper.SwitchToGameActivity(activity);
            }
        }, 100);
    }

    public void InitInApplication(Context context) {
        super.InitInApplication(context);
    }

    public String getUserId() {
        return userID;
    }

    public String getUserName() {
        return Ct108UserSdk.GetUserName();
    }

    public boolean isLogined() {
        return Ct108UserSdk.GetIsLogined();
    }

    public void login() {
        isGameLogin = true;
        // When init has not succeeded, the caller gets code 1 at once. If the retried init then
        // succeeds, it calls login(LOGIN_TYPE), so a later success may follow that failure.
        if (!isInitSuccess) {
            TcyPlugin.getInstance().onChannelLogined(1, "请安装华为游戏中心！", null);
            initHuaweiSDK(AppID);
        } else {
            login(LOGIN_TYPE);
        }
    }

    private void login(int type) {

        GameServiceSDK.login(mActivity, new GameEventHandler() {

            @Override
            public void onResult(Result resultInfo) {
                if (resultInfo.rtnCode != 0) {
                    mylog("login failed :" + resultInfo.rtnCode + resultInfo.toString());
                    TcyPlugin.getInstance().onChannelLogined(1, "登录失败", null);
                } else {
                    UserResult userResult = (UserResult) resultInfo;
                    userID = userResult.playerId;

                    sid = userResult.gameAuthSign;
                    logints = userResult.ts;
                    // isChange is boxed, so the null check keeps the comparison from failing on an
                    // absent value.
                    if (userResult.isChange != null) {
                        // 假如帐号发生了切换，则重新登录
                        if (userResult.isChange == 1) {
                            // Login restarts for the switched account, and nothing is reported
                            // until that new login's callback runs.
                            login(LOGIN_TYPE);
                            return;
                        }
                    }

                    // Success is reported only when both the id and the sign are non-empty;
                    // otherwise this callback reports nothing.
                    if (checkNull(userID) && checkNull(sid)) {
                        mylog(userID+"   "+sid);
                        TcyPlugin.getInstance().onChannelLogined(0, "登陆成功", null);
                    }
                }
            }

            @Override
            public String getGameSign(String appid, String cpid, String ts) {
                return createGameSign(appid + cpid + ts);
            }


        }, type);
    }

    public void logout() {
    }

    @Override
    public void waitingForExit(LogoutCallback callback) {
        TcyPluginWrapper.runOnMainThread(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    @Override
    public void accountSwitch() {
    }

    @Override
    public void destroy() {
        GameServiceSDK.destroy(mActivity);
    }

    @Override
    public void moreGame() {

    }

    @Override
    public String getSessionID() {
        return sid;
    }

    @Override
    public boolean isMusicEnabled() {
        return true;
    }

    @Override
    public void OnPayOrder(Hashtable<String, String> map) {
        // Each SDK parameter is copied from its res_client_* order field, so a missing field
        // becomes a null value. serviceCatalog is fixed.
        Map<String, Object> payParam = new HashMap<String, Object>();
        payParam.put("amount", map.get("res_client_amount"));
        payParam.put("productName", map.get("res_client_product_name"));
        payParam.put("requestId", map.get("res_client_request_id"));
        payParam.put("productDesc", map.get("res_client_product_desc"));
        payParam.put("userName", map.get("res_client_user_name"));
        payParam.put("applicationID", map.get("res_client_application_id"));
        payParam.put("userID", map.get("res_client_user_id"));
        payParam.put("sign", map.get("res_client_sign"));
        payParam.put("serviceCatalog", "X6");
        payParam.put("extReserved", map.get("res_client_ext_reserved"));
        payParam.put("urlver", map.get("res_client_url_ver"));
        payParam.put("notifyUrl", map.get("res_client_notify_url"));
        payParam.put("screentOrient", isLandscape(mActivity) ? 2 : 1); // 横屏：2

        Log.i(TAG, "" + map.toString());
        GameServiceSDK.startPay(mActivity, payParam, new HuaweiPayCallBack());
    }

    public static boolean isLandscape(Context context) {
        int orientation = context.getResources().getConfiguration().orientation;
        // Any orientation that is neither landscape nor portrait, such as undefined, counts as
        // portrait, so the result is false.
        if (orientation != Configuration.ORIENTATION_LANDSCAPE && orientation != Configuration.ORIENTATION_PORTRAIT) {
            orientation = Configuration.ORIENTATION_PORTRAIT;
        }

        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true only for a non-null, non-empty value: "" gives false and "abc" gives true.
     */
    public boolean checkNull(String Parameter) {
        if (Parameter == null || Parameter.equals("")) {
            Log.i(TAG, Parameter + "is null");
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void modifyName() {
        Ct108UserSdk.ShowModifyNameDialog();
    }

    @Override
    public void enterPlatform() {
        Ct108UserSdk.ShowUserCenter();
    }

    // 用私钥对数据做SHA256withRSA签名，失败时返回null
    private String createGameSign(String plainText) {
        String sign = null;

        try {
            // The input is encoded as UTF-8 before signing. An encoding or signing exception is
            // printed and leaves sign null.
            byte[] plain = plainText.getBytes("UTF-8");

            sign = RSAUtil.sha256WithRsa(plain, buoyPrivateKey);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        return sign;
    }

    private void checkUpdate() {
        GameServiceSDK.checkUpdate(mActivity, new GameEventHandler() {

            @Override
            public void onResult(Result resultInfo) {
                if (resultInfo.rtnCode != 0) {
                    Log.i(TAG, "check update failed:" + resultInfo.rtnCode);
                }
            }

            @Override
            public String getGameSign(String appid, String cpid, String ts) {
                return createGameSign(appid + cpid + ts);
            }
        });
    }

    /**
     * This is set from configInfo.getAppkey() in InitInActivity and is null before that runs.
     */
    private String buoyPrivateKey = null;

    @Override
    public String getLoginExtraUrl() {

        // Before a successful login logints is null, so the result is "&ts=null".
        return "&ts=" + logints;
    }

    public void mylog(String log) {
        Log.i(TAG, "" + log);
    }

}
