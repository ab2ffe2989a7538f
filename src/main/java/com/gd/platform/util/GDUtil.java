/*
 * Resource helpers: applying a locale to a Resources object and looking up a string resource by
 * its name at run time.
 */
package com.gd.platform.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

public class GDUtil {

	/** Applies the locale to the resources. */
	public static void setLanguage(Resources resources, Locale locale) {
		Configuration config = resources.getConfiguration();
		config.setLocale(locale);
		// After this call, later string lookups through these resources return text in the new
		// locale.
		resources.updateConfiguration(config, resources.getDisplayMetrics());
	}

	/** The string resource of that name. */
	public static String getString(Context context, String name) {
		// getIdentifier returns 0 for an unknown name, and getString(0) then throws
		// Resources.NotFoundException.
		return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
	}
}
