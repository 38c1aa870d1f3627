// Stand-in for the ad service's listener: onAdClicked() is the ad-clicked event.
package com.google.android.gms.ads;

/**
 * Declares only onAdClicked; the real AdListener also has callbacks such as onAdLoaded.
 */
public abstract class AdListener {
	public void onAdClicked() {
	}
}
