// Stand-in for the ad service's listener: d() is the ad-clicked event.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void d() {
	}
}
