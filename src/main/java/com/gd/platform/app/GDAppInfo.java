package com.gd.platform.app;

import android.content.Context;
import android.content.SharedPreferences;

import com.gd.platform.util.GDUtil;
import com.gd.sdk.dto.GDInfoUser;

/**
 * The game's settings and the signed-in user.
 */
public class GDAppInfo {
	private static final GDAppInfo instance = new GDAppInfo();

	public static GDAppInfo getInstance() {
		return instance;
	}

	public String getGameCode(Context context) {
		return GDUtil.getString(context, "gd_gamecode");
	}

	public String getPlatform(Context context) {
		return GDUtil.getString(context, "gd_platform");
	}

	/** The signed-in user; null when nobody is. */
	public GDInfoUser getUserInfo(Context context) {
		String userid = userSP(context).getString("userid", null);
		return userid == null ? null : new GDInfoUser(userid);
	}

	/** Keeps the signed-in user; null signs out. */
	public void setUserInfo(Context context, GDInfoUser user) {
		userSP(context).edit().putString("userid", user == null ? null : user.getUserid()).apply();
	}

	private SharedPreferences userSP(Context context) {
		return context.getSharedPreferences("gd_user", Context.MODE_PRIVATE);
	}
}
