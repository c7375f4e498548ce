package com.huawei.gameservice.sdk.model;

/**
 * Stand-in for the game service SDK: a call's result, 0 on success.
 */
public class Result {

    public int rtnCode;

    public Result(int rtnCode) {
        this.rtnCode = rtnCode;
    }
}
