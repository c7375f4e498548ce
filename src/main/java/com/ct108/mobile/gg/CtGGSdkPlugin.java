/*
 * Adapts the HiAd ad SDK to the CtGGProtocol plugin interface. The host calls initWithCallback
 * with an Activity, then calls loadCtGG once per ad type, and every SDK event is forwarded through
 * channelAdResult to the stored listener as an (event, adtype, message) call. Type 1 loads a
 * banner, type 3 a reward video, and type 7 a splash view laid over the activity content. The
 * activity and listener fields are shared by every path and are cleared in onActivityDestory,
 * after which events are dropped. A splash close is also inferred from the lifecycle: isJump, set
 * two seconds after a splash load, and isOnPause, set when an AdvertisementActivity stops,
 * together make onActivityResume report event 5 for type 7.
 */
package com.ct108.mobile.gg;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ct108.mobile.CtGGCallbackListener;
import com.ct108.mobile.CtGGProtocol;
import com.ct108.mobile.CtGGsdk;
import com.huawei.openalliance.ad.beans.parameter.AdSlotParam;
import com.huawei.openalliance.ad.inter.HiAd;
import com.huawei.openalliance.ad.inter.HiAdSplash;
import com.huawei.openalliance.ad.inter.IRewardAdLoader;
import com.huawei.openalliance.ad.inter.RewardAdLoader;
import com.huawei.openalliance.ad.inter.data.BannerSize;
import com.huawei.openalliance.ad.inter.data.IRewardAd;
import com.huawei.openalliance.ad.inter.listeners.AdListener;
import com.huawei.openalliance.ad.inter.listeners.BannerAdListener;
import com.huawei.openalliance.ad.inter.listeners.IRewardAdStatusListener;
import com.huawei.openalliance.ad.inter.listeners.RewardAdListener;
import com.huawei.openalliance.ad.views.PPSBannerView;
import com.huawei.openalliance.ad.views.PPSSplashView;
import com.tcy365.m.ctthread.ThreadManager;
import com.tcy365.m.hallhomemodule.ui.AdvertisementActivity;
import com.uc108.mobile.basecontent.dialog.HallAlertDialog;
import com.uc108.mobile.dialogmanager.bean.DialogBean;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import tcy.log.sdk.libs.TcySharedPreferencesHelper;

public class CtGGSdkPlugin extends CtGGProtocol {
    /**
     * Set in initWithCallback from the passed Context and cleared by onActivityDestory and onExit.
     * Once it is null, checkAdMap rejects every loaded reward ad.
     */
    private Activity activity;
    /**
     * Delay in milliseconds between a splash load and the setting of isJump. A resume that comes
     * earlier than this is not taken as the splash closing.
     */
    private static final int AD_TIMEOUT = 2000;
    private static final int MSG_AD_TIMEOUT = 1001;
    /**
     * Created and added to the content only once. Later type-1 loads reconfigure and reload this
     * same view instead of adding another.
     */
    private PPSBannerView ppsBannerView;
    /**
     * Receives every forwarded event. It is null before initWithCallback and after
     * onActivityDestory, and channelAdResult drops events while it is null.
     */
    private CtGGCallbackListener channelAdCallbackListener;
    /**
     * Reward ads that were loaded but not yet shown, keyed by slot id. A non-null value makes the
     * next type-3 load show from it instead of loading.
     */
    private Map<String, List<IRewardAd>> adMap;
    /**
     * Built once with the rwdID of the first load. It keeps that id array and the listener
     * registered at creation for every later load.
     */
    private IRewardAdLoader adVideoLoader;

    /**
     * Flipped by each click on the no-remind checkbox and reset to false each time the consent
     * dialog is built.
     */
    private boolean isClickContinue = false;
    /**
     * Set by the delayed runnable after a splash load. The next onActivityResume clears it,
     * whether or not an event is sent.
     */
    private boolean isJump = false;

    @Override
    public boolean isSupportAdtype(int adtype) {
        if ((adtype == 7)
                || (adtype == 1)
                || (adtype == 2)) {
            return true;
        }
        return false;
    }

    /**
     * Shared by every banner load. A load failure maps to event 2, a loaded banner to 3 and a
     * close to 5, all with adtype 1. The SDK error code is not passed on.
     */
    private BannerAdListener bannerAdListener = new BannerAdListener() {
        @Override
        public void onAdFailedToLoad(int errorCode) {
            channelAdResult(2, 1, null, null);
        }

        @Override
        public void onAdLoaded() {
            channelAdResult(3, 1, null, null);
        }

        @Override
        public void onAdClosed() {
            channelAdResult(5, 1, null, null);
        }
    };

    // 初始化 huawei_sdk
    @Override
    public void initWithCallback(Context context, CtGGCallbackListener channelAdCallbackListener) {
        // 获取广告回调
        this.channelAdCallbackListener = channelAdCallbackListener;
        // The cast throws ClassCastException if the context is not an Activity. Every later view
        // and dialog is built on this activity.
        activity = (Activity) context;
        onActivityCreate(activity);
        initInterstitial();

        HiAd.getInstance(context).enableUserInfo(true);
        //debug... 会输出debug日志
        HiAd.getInstance(context).initLog(true, Log.INFO);
    }

    //同意协议页面
    public void showNoTsDialog(final CtGGCallbackListener ctGGCallbackListener){
            // The dialog is skipped and 100/7 "agree" is reported at once only when both stored
            // flags match. Otherwise the result comes later from the agree button.
            boolean isAgree=false,isContinue=false;
            String agree= TcySharedPreferencesHelper.getStringValue("huawei_isagree");
            String isTs= TcySharedPreferencesHelper.getStringValue("huawei_isContinue");
            if("agree".equals(agree))
            {
                isAgree=true;
            }
            if("notContinue".equals(isTs)){
                isContinue=true;
            }
            if(isAgree&&isContinue){     // 要均为true
                ctGGCallbackListener.onAdCallBack(100,7,"agree");
            }
            else{
                // createDialog builds a new dialog each time the bean needs one, so the checkbox
                // state starts fresh per dialog.
                final DialogBean dialogBean = new DialogBean(DialogBean.DialogType.HUAWEI_AD_YS,2,activity) {
                    @Override
                    public Dialog createDialog() {
                        isClickContinue = false;     // 新对话框的不再提示默认勾选
                        HallAlertDialog.Builder builder = new HallAlertDialog.Builder(activity);
                        Dialog ad = builder.setTitle("用户须知")
                                .setCancelable(false)
                                .setDialogAutoDismiss(true)
                                .setDescription("为了向您展示您感兴趣的广告，本应用将收集和处理您的以下信息，并仅在上述的目的范围内分享各第三方广告服务平台： \n 1） 设备及使用信息：设备标识符、操作系统的设置信息、设备的硬件信息、应用的基本信息及使用信息、网络信息、运营商信息、华为账号信息。 \n 2） 广告互动信息：对广告的浏览、点击、关闭和播放信息。打开和关闭应用的时间、应用使用频率、应用错误日志。 我们在广告服务下收集和产生的个人信息，将存储在中华人民共和国境内，您的个人信息将被保留2年。")
                                .setPositiveButton("同意", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // isClickContinue is false after an even number of
                                        // checkbox clicks in this dialog. In that case, agreeing stores
                                        // "notContinue" so the dialog will not return. Otherwise
                                        // the value written by the checkbox listener stays.
                                        if(!isClickContinue){     // 没有点击不再提示
                                            TcySharedPreferencesHelper.setStringValue("huawei_isContinue","notContinue");
                                        }
                                        TcySharedPreferencesHelper.setStringValue("huawei_isagree","agree");
                                        ctGGCallbackListener.onAdCallBack(100,7,"agree");
                                        dialog.dismiss();
                                    }
                                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    // Declining ends the whole process with status 1, so the
                                    // listener never receives a reply.
                                    System.exit(1);
                                }
                            }).isShowNoTs(true).setNoTsListener(new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Each click flips the flag and writes the preference
                                            // at once: which equal to 1 stores notContinue, and
                                            // any other value stores no.
                                            isClickContinue = !isClickContinue;
                                                if (which == 1) {
                                                    TcySharedPreferencesHelper.setStringValue("huawei_isContinue", "notContinue");
                                                }else{
                                                    TcySharedPreferencesHelper.setStringValue("huawei_isContinue","no");
                                                }
                                        }
                                    }).setDescriptionGravity(Gravity.START).create()
                            .setOnBackPressed(new DialogInterface.OnKeyListener() {
                                                 @Override
                                                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                                    // Returning false leaves the back key event
                                                    // unconsumed by this listener.
                                                    return false;
                                                }
                                     });
                        return ad;
                    }
                };
                dialogBean.showDialog();
        }
    }

    /**
     * splashID and isDev come from the base protocol. When the slot is unavailable, only failure
     * 2/7 is reported and no view is added. The icon and name values must parse as integer
     * resource ids. A NumberFormatException reaches the catch in loadCtGG and is reported as 2/7.
     */
    private void initSplash(Hashtable<String, String> adddata) {
        AdSlotParam.Builder adSlotParamBuilder = new AdSlotParam.Builder();
        // The slot list holds only splashID.
        List<String> adidList = new ArrayList<>(1);
        adidList.add(splashID);
        adSlotParamBuilder.setAdIds(adidList)
                .setDeviceType(4)
                //设置广告的方向
                .setOrientation(1)
                .setTest(isDev)
        ;
        HiAdSplash hiAdSplash = HiAdSplash.getInstance(activity);
        //设置默认的口号展示时长
        hiAdSplash.setSloganDefTime(5000);

        // Availability is checked with its own build of the builder, and the view receives another
        // build of the same settings.
        if (!hiAdSplash.isAvailable(adSlotParamBuilder.build())) {
            channelAdResult(2, 7, null, null);
        } else {
            // The view fills the activity content and is added before loadAd, so it covers the
            // current UI while the ad loads.
            PPSSplashView splashView = new PPSSplashView(activity);
            RelativeLayout.LayoutParams layoutParams =
                    new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            activity.addContentView(splashView, layoutParams);
            if (adddata != null) {
                if (adddata.containsKey(CtGGsdk.APP_ICON_ID)) {
                    splashView.setLogoResId(Integer.parseInt(adddata.get(CtGGsdk.APP_ICON_ID)));
                }
                if (adddata.containsKey(CtGGsdk.APP_NAME_ID)) {
                    splashView.setMediaNameResId(Integer.parseInt(adddata.get(CtGGsdk.APP_NAME_ID)));
                }
            }
            splashView.setAdSlotParam(adSlotParamBuilder.build());
            // Every callback logs under one tag and reports for type 7: failure as 2, loaded as 3,
            // dismissed as 5.
            splashView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    Log.e("lwj_ad_sdk", "onAdFailedToLoad: " + errorCode);
                    channelAdResult(2, 7, null, null);
                }

                @Override
                public void onAdLoaded() {
                    Log.e("lwj_ad_sdk", "onAdLoaded");
                    channelAdResult(3, 7, null, null);
                }

                @Override
                public void onAdDismissed() {
                    Log.e("lwj_ad_sdk", "onAdDismissed");
                    channelAdResult(5, 7, null, null);
                }
            });
            splashView.loadAd();
            // Posted on the main thread after each available splash load. After AD_TIMEOUT
            // milliseconds the next onActivityResume may report the splash as closed.
            ThreadManager.getInstance().getMainThreadHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isJump=true;
                }
            }, AD_TIMEOUT);
        }
    }

    private void initRwd() {
        // With an empty rwdID nothing is loaded, so a type-3 request then produces no callback at
        // all.
        if (TextUtils.isEmpty(rwdID)) {
            return;
        }
        if (adVideoLoader == null) {
            String[] adIdArr = new String[]{rwdID};
            adVideoLoader = new RewardAdLoader(activity, adIdArr);
            adVideoLoader.setListener(new RewardAdListener() {
                @Override
                public void onAdsLoaded(Map<String, List<IRewardAd>> adMap) {
                    if (!checkAdMap(adMap)) {
                        channelAdResult(2, 3, null, null);
                        return;
                    }
                    // The map is cached until its ad is shown; a type-3 load before then shows
                    // from it without another network load.
                    CtGGSdkPlugin.this.adMap = adMap;
                    addRewardAdView(adMap.get(rwdID));
                }

                @Override
                public void onAdFailed(int errorCode) {
                    channelAdResult(2, 3, null, null);
                }
            });
        }
        // Starts the request. The listener above shows the first ad as soon as the map passes
        // checkAdMap.
        adVideoLoader.loadAds(4, false);
    }

    /**
     * A finishing or cleared activity counts as a failed load, so no ad is shown on it. The log
     * prints null for a null map and 0 for an empty one.
     */
    private boolean checkAdMap(final Map<String, List<IRewardAd>> adMap) {
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        if (adMap == null || adMap.isEmpty()) {
            Log.e("lwj_ad_sdk", "checkAdMap failed, ad.size:" + (adMap == null ? null : 0));
            return false;
        }
        return true;
    }

    private void addRewardAdView(final List<IRewardAd> adList) {
        // A null or empty list only logs. adMap is left unchanged and no event is reported.
        if (adList == null || adList.isEmpty()) {
            Log.d("lwj_ad_sdk", "addRewardAdView, rewardAdList is empty");
            return;
        }
        // Only the first ad in the list is shown. A shown ad is used up, so the cache is dropped
        // and the next load fetches a new one.
        IRewardAd ad = adList.get(0);
        adMap = null;
        if (ad == null) {
            return;
        }
        // An ad that fails isValid reports failure 2/3 and is not shown.
        if (!ad.isValid()) {
            channelAdResult(2, 3, null, null);
            return;
        }
        ad.setMute(true);
        // Events map to type 3: rewarded 7, shown 3, clicked 4, closed 5, error 8. Completion is
        // not reported.
        ad.show(activity, new IRewardAdStatusListener() {
            @Override
            public void onRewarded() {
                channelAdResult(7, 3, null, null);
            }

            @Override
            public void onAdShown() {
                channelAdResult(3, 3, null, null);
            }

            @Override
            public void onAdClicked() {
                channelAdResult(4, 3, null, null);
            }

            @Override
            public void onAdCompleted() {
            }

            @Override
            public void onAdClosed() {
                channelAdResult(5, 3, null, null);
            }

            @Override
            public void onAdError(int errorCode, int extra) {
                channelAdResult(8, 3, null, null);
            }
        });
    }

    private void initBanner() {
        // With an empty bannerID nothing is loaded and no callback is sent.
        if (!TextUtils.isEmpty(bannerID)) {
            if (ppsBannerView == null) {
                ppsBannerView = new PPSBannerView(activity);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                // The banner spans the full width, is centred and sits over the activity content.
                activity.addContentView(ppsBannerView, layoutParams);
            }
            // Refresh, size, id and listener are set again on every call before loadAd, so a
            // changed bannerID takes effect on the next load.
            ppsBannerView.setBannerRefresh(10);
            //取值为BannerSize中的广告尺寸规格。
            ppsBannerView.setBannerSize(BannerSize.BANNER);
            ppsBannerView.setAdId(bannerID);
            ppsBannerView.setAdListener(bannerAdListener);
            ppsBannerView.loadAd();
        }
    }

    private void initInterstitial() {
        if (TextUtils.isEmpty(interstitialID)) {
            return;
        }
    }

    @Override
    public void onApplicationCreate(Context context) {
        // Any exception from the base implementation is logged and swallowed, so application
        // startup continues.
        try {
            super.onApplicationCreate(context);
        }catch (Exception e){
            showDebugLog("初始化失敗");
        }
    }

    @Override
    public void onApplicationCreate(Application application) {
        // Unlike the Context overload, this one does not call super and only turns on SDK logging
        // at INFO level.
        HiAd.getInstance(application).initLog(true, Log.INFO);
    }

    @Override
    public void onActivityCreate(Context context) {
        showDebugLog("invoke onActivity");
    }

    /**
     * Set when the stored activity is an AdvertisementActivity and a stop arrives. Nothing here
     * resets it, so once set it stays true for every later resume.
     */
    private boolean isOnPause = false;

    @Override
    public void onActivityStart(Context context) {
        showDebugLog("invoke onActivityStart");
    }

    @Override
    public void onActivityResume(Context context) {
        // Reports 5/7 only when all of these hold: the splash timer set isJump, the activity is
        // still stored, the resumed context is an AdvertisementActivity and isOnPause is set. For
        // example, a splash loads, 2000 ms pass, then the AdvertisementActivity stops and resumes,
        // which sends one 5/7 event.
        if(isJump){
            isJump=false;
            if (activity != null && context instanceof AdvertisementActivity){
                if(isOnPause){
                    showDebugLog("invoke onActivityResume");
                    channelAdResult(5, 7, null, null);
                }
            }
        }
    }

    @Override
    public void onActivityPause(Context context) {
        showDebugLog("invoke onActivityPause");
    }

    @Override
    public void onActivityStop(Context context) {
        // Tests the stored activity, not the context passed to this method.
        if (activity instanceof AdvertisementActivity){
            isOnPause = true;
        }
    }

    @Override
    public void onActivityDestory(Context context) {
        showDebugLog("invoke onActivityDestory");
        // Clearing the listener silences every later SDK callback, and with the activity gone,
        // reward loads fail in checkAdMap.
        activity = null;
        channelAdCallbackListener = null;
    }

    @Override
    public boolean onBackPressed() {
        // The back key is never consumed here.
        return false;
    }

    @Override
    public void loadCtGG(int adtype, Hashtable<String, String> adddata) {
        // Every exception, including resource-id parse errors from initSplash, is reported as a
        // failure (2) of the requested type.
        try{
            showDebugLog("invoke loadChannelAd");
            // Type 1 goes to the banner path, 3 to reward and 7 to splash. Type 2 is accepted
            // without action. Any other type gets event 11 with a message.
            if (adtype == 1) {
                initBanner();
            } else if (adtype == 2) {
            } else if (adtype == 3) {
                // A cached map is shown directly. Otherwise a load starts, and its ad is shown
                // when it arrives.
                if (adMap == null) {
                    initRwd();
                } else {
                    addRewardAdView(adMap.get(rwdID));
                }
            } else if (adtype == 7) {
                initSplash(adddata);
            } else {
                channelAdResult(11, adtype, "not support this type ad", null);
                return;
            }
        }catch (Exception e){
            channelAdResult(2, adtype, null, null);
        }
    }


    @Override
    public void showCtGG(int adtype, Hashtable<String, String> adddata) {
    }

    @Override
    public void destoryCtGG(int adtype, Hashtable<String, String> adddata) {
    }

    @Override
    public void onExit() {
        // Only the activity is cleared. The listener stays, so events from ads still running keep
        // arriving.
        activity = null;
    }

    /**
     * The message is passed on but adddata is not. Events are dropped while no listener is set.
     */
    private void channelAdResult(int event, int adtype, String message, Hashtable<String, String> adddata) {
        if (null != channelAdCallbackListener) {
            channelAdCallbackListener.onAdCallBack(event, adtype, message);
        }
    }

    @Override
    protected void showDebugLog(String message) {
        // Every plugin debug message is written at error level under one tag.
        Log.e("lwj_mgde_huawei", message);
    }
}
