package com.ct108.plugin;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

/**
 * Stand-in for the host's plug-in framework: the host's activity forwards its lifecycle to this.
 */
public abstract class IPluginActivity {

    public IPluginActivity(Activity activity) {
    }

    public abstract void onCreate();

    public abstract void onRestart();

    public abstract void onStart();

    public abstract void onResume();

    public abstract void onStop();

    public abstract void finish();

    public abstract void onNewIntent(Intent intent);

    public abstract void onPause();

    public abstract void onDestroy();

    public abstract void onConfigurationChanged(Configuration newConfig);
}
