package com.ct108.plugin;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the host's plug-in framework: runs work on the main thread and switches from the
 * start activity to the game activity that the host names here.
 */
public class TcyPluginWrapper {

    public static Class<? extends Activity> gameActivityClass;

    public static void runOnMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void SwitchToGameActivity(Activity activity) {
        activity.startActivity(new Intent(activity, gameActivityClass));
        activity.finish();
    }
}
