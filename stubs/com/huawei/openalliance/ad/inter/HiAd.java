package com.huawei.openalliance.ad.inter;

import android.content.Context;

/**
 * Stand-in for the HiAd SDK, not the ad service: its settings, which the stand-in needs none of.
 */
public class HiAd {

    private static final HiAd instance = new HiAd();

    public static HiAd getInstance(Context context) {
        return instance;
    }

    public void enableUserInfo(boolean enable) {
    }

    public void initLog(boolean enable, int level) {
    }
}
