// Stand-in for the ad service's banner view. No ads are fetched or shown, and it never calls its
// listener by itself.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Extends View here, whereas the real AdView is a ViewGroup that holds the ad.
 */
public class AdView extends View {
	public AdView(Context context) {
		super(context);
	}

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Takes the request and loads nothing.
	 */
	public void loadAd(AdRequest request) {
	}

	/**
	 * Takes the listener, which no ad ever calls.
	 */
	public void setAdListener(AdListener listener) {
	}
}
