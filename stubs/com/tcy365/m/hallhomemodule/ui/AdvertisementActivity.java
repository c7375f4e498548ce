package com.tcy365.m.hallhomemodule.ui;

import android.app.Activity;

/**
 * Stand-in for the host app's splash-ad activity.
 */
public class AdvertisementActivity extends Activity {
}
