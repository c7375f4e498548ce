/*
 * Connects the host activity's lifecycle to the plugin framework. Only resume and pause do work:
 * they show the SDK floating window while the activity is in front and hide it when it leaves.
 */
package com.ct108.sdk.huawei;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.ct108.plugin.IPluginActivity;
import com.huawei.gameservice.sdk.GameServiceSDK;

public class HuaweiPluginActivity extends IPluginActivity {

    /**
     * The host activity is kept so the lifecycle hooks can pass it to GameServiceSDK.
     */
    private Activity activity;

    public HuaweiPluginActivity(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
        // This pairs with hideFloatWindow in onPause, so each resume and pause cycle shows and
        // then hides the window once.
        GameServiceSDK.showFloatWindow(activity);
    }

    @Override
    public void onStop() {
    }

    @Override
    public void finish() {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onPause() {
        GameServiceSDK.hideFloatWindow(activity);
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }
}
