/*
 * Builds a text screen in code. With a signed-in user it lists that user's orders from
 * PlatformServer, and with nobody signed in it shows the gd_no_user string instead.
 */
package com.gd.platform.activity;

import android.widget.TextView;

import com.gd.platform.app.GDAppInfo;
import com.gd.platform.util.GDUtil;
import com.gd.platform.view.GDBaseActivity;
import com.gd.sdk.dto.GDInfoUser;
import com.gd.stub.PlatformServer;

/**
 * Lists the signed-in user's orders.
 */
public class GdOrderDetailActivity extends GDBaseActivity {

	@Override
	public void init() {
		TextView text = new TextView(this);
		GDInfoUser user = GDAppInfo.getInstance().getUserInfo(this);
		if (user == null) {
			text.setText(GDUtil.getString(this, "gd_no_user"));
		} else {
			StringBuilder orders = new StringBuilder();
			for (PlatformServer.Order order : PlatformServer.orders(user.getUserid())) {
				// Each order is written through its toString and followed by a newline, so one
				// order gives text such as "order 7: I60, unpaid\n", ending in a newline.
				orders.append(order).append('\n');
			}
			text.setText(orders);
		}
		setContentView(text);
	}
}
