package com.huawei.gameservice.sdk.model;

/**
 * Stand-in for the game service SDK: a login's result, with isChange 1 when the player differs
 * from the one signed in before.
 */
public class UserResult extends Result {

    public String playerId;
    public String gameAuthSign;
    public String ts;
    public Integer isChange;

    public UserResult(String playerId, String gameAuthSign, String ts, Integer isChange) {
        super(0);
        this.playerId = playerId;
        this.gameAuthSign = gameAuthSign;
        this.ts = ts;
        this.isChange = isChange;
    }
}
