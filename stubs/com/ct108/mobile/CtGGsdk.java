package com.ct108.mobile;

/**
 * Stand-in for the host's ad framework: the keys of the load data the host hands to loadCtGG.
 */
public class CtGGsdk {

    public static final String APP_ICON_ID = "app_icon_id";
    public static final String APP_NAME_ID = "app_name_id";
}
