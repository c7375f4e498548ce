/*
 * Builds a white vertical layout from logo and name views, added in the order their setters are
 * called. loadAd decides availability at once but posts the listener calls to the main looper.
 * Those calls therefore arrive after loadAd returns and use whichever listener is set by then.
 */
package com.huawei.openalliance.ad.views;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.openalliance.ad.beans.parameter.AdSlotParam;
import com.huawei.openalliance.ad.inter.HiAdSplash;
import com.huawei.openalliance.ad.inter.listeners.AdListener;

/**
 * Stand-in for the HiAd SDK, not the ad service: a splash view that shows the app's logo and
 * name, reports loaded when its slot names an ad id (else failed), then dismissed.
 */
public class PPSSplashView extends LinearLayout {

    private AdSlotParam adSlotParam;
    private AdListener adListener;

    public PPSSplashView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
    }

    public void setLogoResId(int resId) {
        ImageView logo = new ImageView(getContext());
        logo.setImageResource(resId);
        addView(logo);
    }

    public void setMediaNameResId(int resId) {
        TextView name = new TextView(getContext());
        name.setText(resId);
        name.setTextColor(Color.BLACK);
        addView(name);
    }

    public void setAdSlotParam(AdSlotParam adSlotParam) {
        this.adSlotParam = adSlotParam;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd() {
        final boolean available = adSlotParam != null
                && HiAdSplash.getInstance(getContext()).isAvailable(adSlotParam);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!available) {
                    adListener.onAdFailedToLoad(-1);
                    return;
                }
                adListener.onAdLoaded();
                adListener.onAdDismissed();
            }
        });
    }
}
