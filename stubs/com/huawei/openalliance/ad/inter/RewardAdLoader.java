package com.huawei.openalliance.ad.inter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.huawei.openalliance.ad.inter.data.IRewardAd;
import com.huawei.openalliance.ad.inter.listeners.IRewardAdStatusListener;
import com.huawei.openalliance.ad.inter.listeners.RewardAdListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the HiAd SDK, not the ad service: each ad id gets one reward ad, which plays to
 * the end when shown, once; a used ad is no longer valid and reports an error when shown again.
 * Answers are posted to the main looper.
 */
public class RewardAdLoader implements IRewardAdLoader {

    private static final Handler main = new Handler(Looper.getMainLooper());
    private final String[] adIds;
    private RewardAdListener listener;

    public RewardAdLoader(Context context, String[] adIds) {
        this.adIds = adIds;
    }

    @Override
    public void setListener(RewardAdListener listener) {
        this.listener = listener;
    }

    /**
     * This stub sends no request: every non-empty id gets one ad, and the device type and test
     * flag are ignored, while the HiAd SDK fetches ads from its server and may return none for a
     * slot.
     */
    @Override
    public void loadAds(int deviceType, boolean test) {
        final Map<String, List<IRewardAd>> ads = new HashMap<String, List<IRewardAd>>();
        for (String adId : adIds) {
            if (!TextUtils.isEmpty(adId)) {
                ads.put(adId, Collections.<IRewardAd>singletonList(new RewardAd()));
            }
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (ads.isEmpty()) {
                    listener.onAdFailed(-1);
                } else {
                    listener.onAdsLoaded(ads);
                }
            }
        });
    }

    private static class RewardAd implements IRewardAd {

        private boolean shown;

        @Override
        public boolean isValid() {
            return !shown;
        }

        /**
         * The mute flag is ignored because this stub plays no video, while the HiAd SDK applies it
         * to the ad video's sound.
         */
        @Override
        public void setMute(boolean mute) {
        }

        @Override
        public void show(Context context, final IRewardAdStatusListener listener) {
            final boolean used = shown;
            shown = true;
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (used) {
                        listener.onAdError(-1, 0);
                        return;
                    }
                    listener.onAdShown();
                    listener.onAdCompleted();
                    listener.onRewarded();
                    listener.onAdClosed();
                }
            });
        }
    }
}
