/*
 * Stand-in for the StartApp ad SDK, which no registry here serves: it shows and fetches no ads.
 */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {

	public static void init(Context context, String appId, SDKAdPreferences preferences) {
	}
}
