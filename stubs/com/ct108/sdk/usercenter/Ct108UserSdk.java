package com.ct108.sdk.usercenter;

import android.util.Log;

/**
 * Stand-in for the account SDK, not the service itself: nobody is signed in, and the screens it
 * is asked for are logged.
 */
public class Ct108UserSdk {

    private static final String TAG = "Ct108UserSdk";

    public static void init() {
        Log.i(TAG, "init");
    }

    public static String GetUserName() {
        return null;
    }

    public static boolean GetIsLogined() {
        return false;
    }

    public static void ShowModifyNameDialog() {
        Log.i(TAG, "modify name screen asked for");
    }

    public static void ShowUserCenter() {
        Log.i(TAG, "user center asked for");
    }
}
