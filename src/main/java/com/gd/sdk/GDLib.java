/*
 * Keeps SDK data in the SharedPreferences of the given Context. Res info goes in gd_res, settings
 * go through GDConfigSP, and each user's role gets a file of its own named gd_role_ plus the user
 * id. Getters read the files every time they are called, and apply updates the values in memory at
 * once, so a save is seen by the next read.
 */
package com.gd.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.gd.sdk.dto.GDRoleIdInfo;
import com.gd.sdk.util.GDConfigSP;
import com.gd.sdk.util.dto.GDResInfo;

/**
 * The SDK's stored settings, res info and role info.
 */
public class GDLib {
	private static final GDLib instance = new GDLib();

	public static GDLib getInstance() {
		return instance;
	}

	public GDConfigSP getConfigSP(Context context) {
		// A new GDConfigSP is made on every call; each one reads the same gd_config file.
		return new GDConfigSP(context);
	}

	public void saveResInfo(Context context, GDResInfo resInfo) {
		context.getSharedPreferences("gd_res", Context.MODE_PRIVATE).edit()
				.putString("gameCode", resInfo.getGameCode())
				.putString("platform", resInfo.getPlatform()).apply();
	}

	/**
	 * Never returns null; keys that were never saved leave the matching fields null.
	 */
	public GDResInfo getResInfo(Context context) {
		SharedPreferences sp = context.getSharedPreferences("gd_res", Context.MODE_PRIVATE);
		GDResInfo resInfo = new GDResInfo();
		resInfo.setGameCode(sp.getString("gameCode", null));
		resInfo.setPlatform(sp.getString("platform", null));
		return resInfo;
	}

	/** Saves the role under its user id. */
	public void saveRoleInfo(Context context, GDRoleIdInfo roleInfo) {
		// The file is chosen by roleInfo.getUserId(); a null user id leads to the file
		// gd_role_null.
		roleSP(context, roleInfo.getUserId()).edit()
				.putString("roleId", roleInfo.getRoleId())
				.putString("roleName", roleInfo.getRoleName())
				.putString("level", roleInfo.getLevel()).apply();
	}

	/** The role saved under userId; null when none is. */
	public GDRoleIdInfo getRoleInfo(Context context, String userId) {
		SharedPreferences sp = roleSP(context, userId);
		// Only roleId decides whether a role exists: without it the result is null, even if other
		// keys are present.
		if (!sp.contains("roleId")) {
			return null;
		}
		GDRoleIdInfo roleInfo = new GDRoleIdInfo();
		roleInfo.setUserId(userId);
		roleInfo.setRoleId(sp.getString("roleId", null));
		roleInfo.setRoleName(sp.getString("roleName", null));
		roleInfo.setLevel(sp.getString("level", null));
		return roleInfo;
	}

	private SharedPreferences roleSP(Context context, String userId) {
		return context.getSharedPreferences("gd_role_" + userId, Context.MODE_PRIVATE);
	}
}
