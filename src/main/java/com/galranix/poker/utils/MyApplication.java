/*
 * Caches the screen density once, at app start, in a static field.
 */
package com.galranix.poker.utils;

import android.app.Application;

public class MyApplication extends Application {

	public static float DEVICE_DENSITY;

	@Override
	public void onCreate() {
		super.onCreate();
		// The field reads 0 until this runs.
		DEVICE_DENSITY = getResources().getDisplayMetrics().density;
	}
}
