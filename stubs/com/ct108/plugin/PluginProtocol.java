/*
 * Base class for channel plug-ins. Only InitInApplication has a body here: it keeps the context in
 * a protected field for subclasses, and everything else is abstract.
 */
package com.ct108.plugin;

import android.app.Activity;
import android.content.Context;

import com.ct108.plugin.callback.LogoutCallback;

import java.util.Hashtable;

/**
 * Stand-in for the host's plug-in framework: the base the host calls every channel plug-in
 * through.
 */
public abstract class PluginProtocol {

    protected Context context;

    public void InitInApplication(Context context) {
        this.context = context;
    }

    public abstract void InitInActivity(Context context, ConfigInfo configInfo);

    public abstract void InitInStartActivity(Activity activity, ConfigInfo configInfo);

    public abstract void login();

    public abstract void logout();

    public abstract String getUserId();

    public abstract String getUserName();

    public abstract boolean isLogined();

    public abstract void waitingForExit(LogoutCallback callback);

    public abstract void accountSwitch();

    public abstract void destroy();

    public abstract void moreGame();

    public abstract String getSessionID();

    public abstract boolean isMusicEnabled();

    public abstract void OnPayOrder(Hashtable<String, String> map);

    public abstract void modifyName();

    public abstract void enterPlatform();

    public abstract String getLoginExtraUrl();
}
