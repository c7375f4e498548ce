package com.huawei.openalliance.ad.inter;

import com.huawei.openalliance.ad.inter.listeners.RewardAdListener;

/**
 * Stand-in for the HiAd SDK: loads reward-video ads.
 */
public interface IRewardAdLoader {

    void setListener(RewardAdListener listener);

    void loadAds(int deviceType, boolean test);
}
