package com.huawei.openalliance.ad.views;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.huawei.openalliance.ad.inter.data.BannerSize;
import com.huawei.openalliance.ad.inter.listeners.BannerAdListener;

/**
 * Stand-in for the HiAd SDK, not the ad service: a banner view that reports loaded when it has an
 * ad id, else failed.
 */
public class PPSBannerView extends View {

    private String adId;
    private BannerAdListener adListener;

    public PPSBannerView(Context context) {
        super(context);
        setBackgroundColor(Color.LTGRAY);
        setMinimumHeight(50);
    }

    /**
     * The interval is ignored in this stub, so a loaded banner is never reloaded, while the HiAd
     * SDK's banner view refreshes its ad at that interval.
     */
    public void setBannerRefresh(long seconds) {
    }

    public void setBannerSize(BannerSize size) {
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setAdListener(BannerAdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        final boolean hasAdId = !TextUtils.isEmpty(adId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (hasAdId) {
                    adListener.onAdLoaded();
                } else {
                    adListener.onAdFailedToLoad(-1);
                }
            }
        });
    }
}
