/*
 * Toasts plugin messages only when the user SDK config sets isShowPluginTip. init must run first
 * to store the context and read the flag, and until then showToast does nothing because the flag
 * starts false.
 */
package com.ct108.sdk.huawei;

import android.content.Context;
import android.widget.Toast;

import com.ct108.sdk.common.ConfigReader;

import org.json.JSONException;

public class PluginToast {

	public static boolean isShowPluginTip = false;
	public static Context context;

	public static void init(Context con) {
		context = con;
		try {
			if (ConfigReader.getInstance().getUserSDK().has("isShowPluginTip")) {
				// get returns an Object, so only a value that equals the string "true" turns
				// toasts on.
				if (ConfigReader.getInstance().getUserSDK().get("isShowPluginTip").equals("true")) {
					isShowPluginTip = true;
				} else {
					isShowPluginTip = false;
				}
			} else {
				isShowPluginTip = false;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void showToast(String message) {
		if (isShowPluginTip) {
			Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
		}
	}
}
