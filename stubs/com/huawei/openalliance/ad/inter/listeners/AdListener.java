package com.huawei.openalliance.ad.inter.listeners;

/**
 * Stand-in for the HiAd SDK: a splash ad's events.
 */
public interface AdListener {

    void onAdFailedToLoad(int errorCode);

    void onAdLoaded();

    void onAdDismissed();
}
