/*
 * Stand-in for the StartApp ad SDK, which no registry here serves: the ad handed to display listeners.
 */
package com.startapp.android.publish.adsCommon;

public class Ad {
}
