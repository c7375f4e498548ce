package com.ct108.plugin;

import android.util.Log;

import java.util.Hashtable;

/**
 * Stand-in for the host's plug-in framework: hands the channel's login and pay results on to the
 * game. It logs each one and keeps the last of each where the host reads them.
 */
public class TcyPlugin {

    private static final String TAG = "TcyPlugin";
    private static final TcyPlugin instance = new TcyPlugin();

    public Integer loginCode;
    public String loginMessage;
    public Integer payCode;
    public String payMessage;

    public static TcyPlugin getInstance() {
        return instance;
    }

    public void onChannelLogined(int code, String message, Hashtable<String, String> data) {
        Log.i(TAG, "login " + code + " " + message);
        loginCode = code;
        loginMessage = message;
    }

    public void onChannelPayed(int code, String message, Hashtable<String, String> data) {
        Log.i(TAG, "pay " + code + " " + message);
        payCode = code;
        payMessage = message;
    }
}
