/*
 * Reports whether the device has a connected active network, using ConnectivityManager's current
 * network info.
 */
package com.galranix.poker.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionDetector {

	/**
	 * Whether the active network is connected.
	 */
	public static boolean isConnectedToInernet(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
		// No active network gives null, which counts as offline.
		return activeNetwork != null && activeNetwork.isConnected();
	}
}
