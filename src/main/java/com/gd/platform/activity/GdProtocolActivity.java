/*
 * Shows the gd_privacy_policy string in a TextView wrapped in a ScrollView, so long text can
 * scroll. The views are built in init because no layout resource is used.
 */
package com.gd.platform.activity;

import android.widget.ScrollView;
import android.widget.TextView;

import com.gd.platform.util.GDUtil;
import com.gd.platform.view.GDBaseActivity;

/**
 * Shows the privacy policy.
 */
public class GdProtocolActivity extends GDBaseActivity {

	@Override
	public void init() {
		TextView text = new TextView(this);
		text.setText(GDUtil.getString(this, "gd_privacy_policy"));
		ScrollView scroll = new ScrollView(this);
		scroll.addView(text);
		setContentView(scroll);
	}
}
