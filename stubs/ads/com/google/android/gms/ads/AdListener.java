/*
 * Stand-in for the ad service's AdListener (Google's ads SDK is not on Maven Central).
 * It lets the app's code run; see README.md, Stand-ins.
 */
package com.google.android.gms.ads;

public class AdListener {

	public void onAdLoaded() {
	}

	public void onAdClosed() {
	}
}
