package com.gd.platform.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Asks for runtime permissions and hands the answer to the callback of the request code.
 */
public class GDPermissions {
	private static final Map<Integer, GDPermissionCallback> callbacks = new HashMap<>();

	/** Asks for what is not granted yet; calls back at once when all is. */
	public static void requestPermissions(Activity activity, int requestCode, String[] permissions,
			GDPermissionCallback callback) {
		List<String> missing = new ArrayList<>();
		for (String permission : permissions) {
			if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
				missing.add(permission);
			}
		}
		if (missing.isEmpty()) {
			callback.onPermissionCallback(requestCode, PackageManager.PERMISSION_GRANTED);
			return;
		}
		callbacks.put(requestCode, callback);
		activity.requestPermissions(missing.toArray(new String[0]), requestCode);
	}

	/** Granted only when every result is; an empty answer is a cancelled request. */
	public static void handlerPermissionResult(Activity activity, int requestCode, String[] permissions,
			int[] grantResults) {
		GDPermissionCallback callback = callbacks.remove(requestCode);
		if (callback == null) {
			return;
		}
		int results = grantResults.length > 0 ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
		for (int result : grantResults) {
			if (result != PackageManager.PERMISSION_GRANTED) {
				results = PackageManager.PERMISSION_DENIED;
			}
		}
		callback.onPermissionCallback(requestCode, results);
	}
}
