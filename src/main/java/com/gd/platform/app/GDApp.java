package com.gd.platform.app;

import android.content.Context;

import com.gd.gdinfo.GDInfo;

public class GDApp {

	/** Sets the SDK up: the install gets the machine id that sign-in uses. */
	public static void init(Context context) {
		GDInfo.getInstance().getMachineID(context);
	}
}
