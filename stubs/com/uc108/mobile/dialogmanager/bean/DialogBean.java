package com.uc108.mobile.dialogmanager.bean;

import android.app.Activity;
import android.app.Dialog;

/**
 * Stand-in for the host app's dialog manager: one dialog to show, of a type and priority.
 */
public abstract class DialogBean {

    public enum DialogType {
        HUAWEI_AD_YS
    }

    protected final DialogType type;
    protected final int priority;
    protected final Activity activity;

    public DialogBean(DialogType type, int priority, Activity activity) {
        this.type = type;
        this.priority = priority;
        this.activity = activity;
    }

    public abstract Dialog createDialog();

    public void showDialog() {
        createDialog().show();
    }
}
