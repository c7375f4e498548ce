package com.ct108.plugin.callback;

/**
 * Stand-in for the host's plug-in framework: the callback the host hands to waitingForExit.
 */
public interface LogoutCallback {
}
