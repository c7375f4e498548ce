package com.huawei.openalliance.ad.inter;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.openalliance.ad.beans.parameter.AdSlotParam;

/**
 * Stand-in for the HiAd SDK, not the ad service: a splash slot is available when it names an ad
 * id.
 */
public class HiAdSplash {

    private static final HiAdSplash instance = new HiAdSplash();

    public static HiAdSplash getInstance(Context context) {
        return instance;
    }

    public void setSloganDefTime(int time) {
    }

    public boolean isAvailable(AdSlotParam slot) {
        if (slot.getAdIds() != null) {
            for (String adId : slot.getAdIds()) {
                if (!TextUtils.isEmpty(adId)) {
                    return true;
                }
            }
        }
        return false;
    }
}
