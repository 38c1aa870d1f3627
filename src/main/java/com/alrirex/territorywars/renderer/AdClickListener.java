/*
 * Counts ad clicks: each click adds one to an integer stored under AdsClicked in the SavedData
 * preferences.
 */
package com.alrirex.territorywars.renderer;

import android.content.SharedPreferences;

import com.google.android.gms.ads.AdListener;

class AdClickListener extends AdListener {
	final MainActivity activity;

	AdClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAdClicked() {
		SharedPreferences savedData = activity.getBaseContext().getSharedPreferences("SavedData", 0);
		SharedPreferences.Editor editor = savedData.edit();
		int clicked = savedData.getInt("AdsClicked", 0);
		editor.putInt("AdsClicked", ++clicked);
		// commit writes synchronously, so the new count is stored before the callback returns.
		editor.commit();
	}
}
