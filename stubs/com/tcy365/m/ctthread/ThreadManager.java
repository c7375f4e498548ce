package com.tcy365.m.ctthread;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the host app's thread helper: hands out a handler on the main looper.
 */
public class ThreadManager {

    private static final ThreadManager instance = new ThreadManager();

    public static ThreadManager getInstance() {
        return instance;
    }

    public Handler getMainThreadHandler() {
        return new Handler(Looper.getMainLooper());
    }
}
