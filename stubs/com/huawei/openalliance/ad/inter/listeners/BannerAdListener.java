package com.huawei.openalliance.ad.inter.listeners;

/**
 * Stand-in for the HiAd SDK: a banner ad's events.
 */
public interface BannerAdListener {

    void onAdFailedToLoad(int errorCode);

    void onAdLoaded();

    void onAdClosed();
}
