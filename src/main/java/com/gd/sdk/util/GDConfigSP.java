package com.gd.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's stored settings.
 */
public class GDConfigSP {
	private final SharedPreferences sp;

	public GDConfigSP(Context context) {
		sp = context.getSharedPreferences("gd_config", Context.MODE_PRIVATE);
	}

	/** The stored language, e.g. "zh_CN"; null when none is stored. */
	public String getLanguage() {
		return sp.getString("language", null);
	}

	public void setLanguage(String language) {
		sp.edit().putString("language", language).apply();
	}
}
