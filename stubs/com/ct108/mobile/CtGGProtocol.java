/*
 * Base class for ad plug-ins. The concrete onApplicationCreate(Context) fills the four ad ids and
 * the test flag from the config's adSDK section. Every other entry point is left abstract for the
 * plug-in to supply.
 */
package com.ct108.mobile;

import android.app.Application;
import android.content.Context;

import com.ct108.sdk.common.ConfigReader;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Hashtable;

/**
 * Stand-in for the host's ad framework: the base the host calls every ad plug-in through.
 */
public abstract class CtGGProtocol {

    public String splashID;
    public String bannerID;
    public String rwdID;
    public String interstitialID;
    public boolean isDev;

    /** Reads the ad ids and the test flag; throws when the config lacks one of them. */
    public void onApplicationCreate(Context context) {
        JSONObject adSDK = ConfigReader.getInstance().getAdSDK();
        try {
            splashID = adSDK.getString("splashID");
            bannerID = adSDK.getString("bannerID");
            rwdID = adSDK.getString("rwdID");
            interstitialID = adSDK.getString("interstitialID");
            isDev = adSDK.getBoolean("isDev");
        } catch (JSONException e) {
            throw new IllegalStateException("config lacks an ad setting", e);
        }
    }

    public abstract boolean isSupportAdtype(int adtype);

    public abstract void initWithCallback(Context context, CtGGCallbackListener listener);

    public abstract void onApplicationCreate(Application application);

    public abstract void onActivityCreate(Context context);

    public abstract void onActivityStart(Context context);

    public abstract void onActivityResume(Context context);

    public abstract void onActivityPause(Context context);

    public abstract void onActivityStop(Context context);

    public abstract void onActivityDestory(Context context);

    public abstract boolean onBackPressed();

    public abstract void loadCtGG(int adtype, Hashtable<String, String> adddata);

    public abstract void showCtGG(int adtype, Hashtable<String, String> adddata);

    public abstract void destoryCtGG(int adtype, Hashtable<String, String> adddata);

    public abstract void onExit();

    protected abstract void showDebugLog(String message);
}
