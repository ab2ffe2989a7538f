package com.gd.platform.permission;

public interface GDPermissionCallback {
	/** results is PackageManager.PERMISSION_GRANTED when every permission asked for is granted. */
	void onPermissionCallback(int requestCode, int results);
}
