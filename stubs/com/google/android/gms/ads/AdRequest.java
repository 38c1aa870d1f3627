// Stand-in for the ad service's request; its Builder's build() makes one, which holds nothing.
package com.google.android.gms.ads;

public class AdRequest {
	public static class Builder {
		/**
		 * The real Builder also offers setters such as addKeyword; this one has only build.
		 */
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
