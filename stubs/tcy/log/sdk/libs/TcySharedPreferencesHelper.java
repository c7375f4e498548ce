package tcy.log.sdk.libs;

import android.app.ActivityThread;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Stand-in for the host app's preference helper: string values in the application's default
 * SharedPreferences.
 */
public class TcySharedPreferencesHelper {

    private static SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(ActivityThread.currentApplication());
    }

    public static String getStringValue(String key) {
        return preferences().getString(key, null);
    }

    public static void setStringValue(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }
}
