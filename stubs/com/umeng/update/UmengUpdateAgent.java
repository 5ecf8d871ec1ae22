/*
 * Stand-in for Umeng's update service, which no registry serves: a check is logged (tag
 * UmengUpdateAgent) and finds no newer version.
 */
package com.umeng.update;

import android.content.Context;
import android.util.Log;

public class UmengUpdateAgent {

	static boolean updateOnlyWifi = true;

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
		updateOnlyWifi = onlyWifi;
	}

	/**
	 * No network check is made, so the flag only shows in the log.
	 */
	public static void update(Context context) {
		Log.i("UmengUpdateAgent", "update check for " + context.getPackageName()
				+ " (only wifi: " + updateOnlyWifi + "): no newer version");
	}
}
