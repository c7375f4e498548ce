/*
 * Turns the payment result map from the game service SDK into a result code and a message. It
 * shows the message as a toast if toasts are enabled, then forwards the code and message to
 * TcyPlugin.onChannelPayed.
 */
package com.ct108.sdk.huawei;

import android.util.Log;

import com.ct108.plugin.TcyPlugin;
import com.huawei.gameservice.sdk.control.GameEventHandler;
import com.huawei.gameservice.sdk.model.PayResult;
import com.huawei.gameservice.sdk.model.Result;

import java.util.Map;

public class HuaweiPayCallBack implements GameEventHandler {

    @Override
    public void onResult(Result resultInfo) {
        Map<String, String> payResp = ((PayResult) resultInfo).getResultMap();
        String payMessage = "支付未成功！";
        // The defaults cover every returnCode other than "0" and "30002", including a missing one:
        // code 2 with the not-successful message.
        int resultCode = 2;

        // For example, returnCode "0" with errMsg "success" gives code 1, and returnCode "0" with
        // any other errMsg gives code 2. Timeout code "30002" gives code 3.
        if ("0".equals(payResp.get("returnCode"))) {
            if ("success".equals(payResp.get("errMsg"))) {

                payMessage = "支付成功！";
                resultCode = 1;

                // If the flag is "yes", only the flag key is dropped; in every other case
                // returnCode is removed as well.
                if (payResp.containsKey("isCheckReturnCode")
                        && "yes".equals(payResp.get("isCheckReturnCode"))) {

                    payResp.remove("isCheckReturnCode");

                } else {
                    payResp.remove("isCheckReturnCode");
                    payResp.remove("returnCode");
                }
            } else {
                payMessage = "支付失败，错误信息：" + payResp.get("errMsg");
                Log.i(HuaweiSdkPlugin.TAG, "支付失败 errMsg= " + payResp.get("errMsg"));
                resultCode = 2;
            }
        } else if ("30002".equals(payResp.get("returnCode"))) {
            payMessage = "支付结果查询超时！";
            resultCode = 3;
        }

        PluginToast.showToast(payMessage);
        TcyPlugin.getInstance().onChannelPayed(resultCode, payMessage, null);
    }

    @Override
    public String getGameSign(String appId, String cpId, String ts) {

        return null;
    }
}
