/*
 * Stand-in for the ad service's AdRequest (Google's ads SDK is not on Maven Central).
 * It lets the app's code run; see README.md, Stand-ins.
 */
package com.google.android.gms.ads;

public class AdRequest {

	public static class Builder {

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
