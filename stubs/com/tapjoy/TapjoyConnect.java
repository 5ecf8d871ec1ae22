/*
 * Stand-in for the Tapjoy ad service (not served by any registry): connecting always succeeds,
 * there is never a full-screen ad to show, and what is shown is only logged (tag TapjoyConnect).
 */
package com.tapjoy;

import android.content.Context;
import android.util.Log;

import java.util.Hashtable;

public class TapjoyConnect {

	static final String TAG = "TapjoyConnect";
	/** The error given when the service has no ad. */
	static final int NO_AD = 1;

	private static TapjoyConnect instance;

	public static void requestTapjoyConnect(Context context, String appId,
			String secretKey, Hashtable<String, Object> flags,
			TapjoyConnectNotifier notifier) {
		instance = new TapjoyConnect();
		notifier.connectSuccess();
	}

	public static TapjoyConnect getTapjoyConnectInstance() {
		return instance;
	}

	public void appResume() {
		Log.i(TAG, "resume");
	}

	/**
	 * The notifier is dropped, so video callbacks never fire, unlike Tapjoy, which reports video
	 * events to it.
	 */
	public void setVideoNotifier(TapjoyVideoNotifier notifier) {
	}

	public void getFullScreenAd(TapjoyFullScreenAdNotifier notifier) {
		notifier.getFullScreenAdResponseFailed(NO_AD);
	}

	public void showFullScreenAd() {
		Log.i(TAG, "show full-screen ad");
	}
}
