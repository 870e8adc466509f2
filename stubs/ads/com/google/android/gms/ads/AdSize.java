/*
 * Stand-in for the ad service's AdSize (Google's ads SDK is not on Maven Central).
 * It lets the app's code run; see README.md, Stand-ins.
 */
package com.google.android.gms.ads;

public class AdSize {

	public static final AdSize SMART_BANNER = new AdSize();
}
