/*
 * Stand-in for the StartApp ad SDK, which no registry here serves: told when a rewarded video completes.
 */
package com.startapp.android.publish.adsCommon;

public interface VideoListener {

	void onVideoCompleted();
}
