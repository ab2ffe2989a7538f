/*
 * Builds in init a row holding a spinning ProgressBar followed by the gd_loading text, and makes
 * that row the whole content view.
 */
package com.gd.platform.test;

import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gd.platform.util.GDUtil;
import com.gd.platform.view.GDBaseActivity;

/**
 * Shows a loading indicator.
 */
public class GdTestLoadingActivity extends GDBaseActivity {

	@Override
	public void init() {
		LinearLayout layout = new LinearLayout(this);
		ProgressBar progress = new ProgressBar(this);
		// Indeterminate means the bar turns without any progress value, and the tests check for
		// this flag.
		progress.setIndeterminate(true);
		layout.addView(progress);
		TextView text = new TextView(this);
		text.setText(GDUtil.getString(this, "gd_loading"));
		layout.addView(text);
		setContentView(layout);
	}
}
