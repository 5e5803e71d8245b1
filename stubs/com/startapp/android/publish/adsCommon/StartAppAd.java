/*
 * Stand-in for the StartApp ad SDK, which no registry here serves. It shows and fetches nothing:
 * showing an ad only reports to the listeners what a shown ad would, at once.
 */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;

public class StartAppAd {

	public enum AdMode {
		AUTOMATIC, REWARDED_VIDEO
	}

	private AdMode loadedMode;
	private VideoListener videoListener;

	public StartAppAd(Context context) {
	}

	public static void disableSplash() {
	}

	public void loadAd(AdMode adMode) {
		loadedMode = adMode;
	}

	public void setVideoListener(VideoListener videoListener) {
		this.videoListener = videoListener;
	}

	/** A rewarded video that was loaded plays to its end. */
	public void showAd() {
		if (loadedMode == AdMode.REWARDED_VIDEO && videoListener != null) {
			videoListener.onVideoCompleted();
		}
	}

	/** The ad is displayed, then closed. */
	public void showAd(AdDisplayListener listener) {
		Ad ad = new Ad();
		listener.adDisplayed(ad);
		listener.adHidden(ad);
	}
}
