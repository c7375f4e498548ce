package com.ct108.plugin;

/**
 * Stand-in for the host's plug-in framework: the channel's app id and app key, built by the host.
 */
public class ConfigInfo {

    private final String appId;
    private final String appkey;

    public ConfigInfo(String appId, String appkey) {
        this.appId = appId;
        this.appkey = appkey;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppkey() {
        return appkey;
    }
}
