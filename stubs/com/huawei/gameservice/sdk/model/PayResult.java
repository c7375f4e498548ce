package com.huawei.gameservice.sdk.model;

import java.util.Map;

/**
 * Stand-in for the game service SDK: a payment's result as a mutable map.
 */
public class PayResult extends Result {

    private final Map<String, String> resultMap;

    public PayResult(Map<String, String> resultMap) {
        super(0);
        this.resultMap = resultMap;
    }

    public Map<String, String> getResultMap() {
        return resultMap;
    }
}
