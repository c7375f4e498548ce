package com.ct108.mobile;

/**
 * Stand-in for the host's ad framework: the host's listener for ad events.
 */
public interface CtGGCallbackListener {

    void onAdCallBack(int event, int adtype, String message);
}
