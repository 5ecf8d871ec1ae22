/*
 * Answers whether the device is online from ConnectivityManager's active network.
 */
package com.lanbezo.makeup;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Util {

	/**
	 * True when there is an active network and it is connected.
	 */
	public static boolean checkConnectivity(Context context) {
		ConnectivityManager connManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connManager.getActiveNetworkInfo();
		// getActiveNetworkInfo gives null when there is no active network, which MainActivityTest
		// sets up to reach the offline path.
		return info != null && info.isConnected();
	}
}
