/*
 * Stand-in for Umeng's analytics service (MobclickAgent), which no registry serves. Events and
 * sessions are written to android.util.Log (tag MobclickAgent) and sent nowhere. Online
 * parameters are the JVM system properties "umeng." + key; an unset key gives "", as the service
 * gives for a key it does not hold.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {

	static final String TAG = "MobclickAgent";

	/**
	 * Ignored here, unlike Umeng, which turns on its own debug logging.
	 */
	public static void setDebugMode(boolean debug) {
	}

	public static void updateOnlineConfig(Context context) {
	}

	public static String getConfigParams(Context context, String key) {
		return System.getProperty("umeng." + key, "");
	}

	public static void onEvent(Context context, String eventId) {
		Log.i(TAG, "event " + eventId);
	}

	public static void onEvent(Context context, String eventId, String label) {
		Log.i(TAG, "event " + eventId + " " + label);
	}

	public static void onEvent(Context context, String eventId, int count) {
		Log.i(TAG, "event " + eventId + " x" + count);
	}

	public static void onResume(Context context) {
		Log.i(TAG, "resume " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		Log.i(TAG, "pause " + context.getClass().getSimpleName());
	}
}
