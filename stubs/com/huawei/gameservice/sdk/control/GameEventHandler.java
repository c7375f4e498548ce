package com.huawei.gameservice.sdk.control;

import com.huawei.gameservice.sdk.model.Result;

/**
 * Stand-in for the game service SDK: the handler that receives a call's result and signs the
 * SDK's requests.
 */
public interface GameEventHandler {

    void onResult(Result result);

    String getGameSign(String appId, String cpId, String ts);
}
