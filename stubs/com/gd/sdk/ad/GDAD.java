package com.gd.sdk.ad;

import android.app.Activity;
import android.util.Log;

import com.gd.sdk.GDLib;
import com.gd.sdk.util.dto.GDResInfo;

/**
 * Stand-in for the ad service: shows no ads, logs the lifecycle calls it takes and never takes back.
 */
public class GDAD {
	private static final String TAG = "GDAD";

	public GDAD(Activity activity) {
		GDResInfo resInfo = GDLib.getInstance().getResInfo(activity);
		Log.d(TAG, "ads for " + resInfo.getGameCode() + "/" + resInfo.getPlatform());
	}

	public void onStart(Activity activity) {
		Log.d(TAG, "onStart");
	}

	public void onResume(Activity activity) {
		Log.d(TAG, "onResume");
	}

	public void onPause(Activity activity) {
		Log.d(TAG, "onPause");
	}

	public void onStop(Activity activity) {
		Log.d(TAG, "onStop");
	}

	public void onDestroy(Activity activity) {
		Log.d(TAG, "onDestroy");
	}

	/** No ad is open, so back is never taken. */
	public boolean onBackPressed() {
		return false;
	}
}
