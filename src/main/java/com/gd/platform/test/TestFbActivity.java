/*
 * Builds a TextView listing the name of each invitable Facebook friend, one per line, e.g.
 * "Amy\nBen\n".
 */
package com.gd.platform.test;

import android.widget.TextView;

import com.gd.platform.view.GDBaseActivity;
import com.gd.sdk.dto.GDFBFriend;
import com.gd.stub.Facebook;

/**
 * Lists the Facebook friends who can be invited.
 */
public class TestFbActivity extends GDBaseActivity {

	@Override
	public void init() {
		StringBuilder names = new StringBuilder();
		for (GDFBFriend friend : Facebook.invitableFriends()) {
			names.append(friend.getName()).append('\n');
		}
		TextView text = new TextView(this);
		text.setText(names);
		setContentView(text);
	}
}
