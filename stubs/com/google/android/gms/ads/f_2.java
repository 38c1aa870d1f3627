// Stand-in for the ad service's request builder; a() builds the request, which holds nothing.
package com.google.android.gms.ads;

public class f_2 {
	public f_2 a() {
		return this;
	}
}
