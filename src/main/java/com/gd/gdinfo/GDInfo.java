package com.gd.gdinfo;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Facts about this install.
 */
public class GDInfo {
	private static final GDInfo instance = new GDInfo();

	public static GDInfo getInstance() {
		return instance;
	}

	/** An id made once for this install and kept. */
	public String getMachineID(Context context) {
		SharedPreferences sp = context.getSharedPreferences("gd_info", Context.MODE_PRIVATE);
		String machineID = sp.getString("machineID", null);
		if (machineID == null) {
			machineID = UUID.randomUUID().toString();
			sp.edit().putString("machineID", machineID).apply();
		}
		return machineID;
	}
}
