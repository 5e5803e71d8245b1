/*
 * Stand-in for the StartApp ad SDK, which no registry here serves: targeting preferences are not used.
 */
package com.startapp.android.publish.adsCommon;

public class SDKAdPreferences {

	public SDKAdPreferences setAge(int age) {
		return this;
	}
}
