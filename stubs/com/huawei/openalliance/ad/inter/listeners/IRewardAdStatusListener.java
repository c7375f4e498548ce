package com.huawei.openalliance.ad.inter.listeners;

/**
 * Stand-in for the HiAd SDK: a shown reward-video ad's events.
 */
public interface IRewardAdStatusListener {

    void onRewarded();

    void onAdShown();

    void onAdClicked();

    void onAdCompleted();

    void onAdClosed();

    void onAdError(int errorCode, int extra);
}
