/*
 * Sends each message to Logcat at debug level under the fixed tag GDLog.
 */
package com.gd.platform.util;

import android.util.Log;

public class GDLog {

	public static void log(String msg) {
		Log.d("GDLog", msg);
	}
}
