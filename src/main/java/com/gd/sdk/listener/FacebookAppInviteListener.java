/*
 * Invite outcome: 200 with a count message, or 400 with the error.
 */
package com.gd.sdk.listener;

public interface FacebookAppInviteListener {
	void onResult(int code, String message);
}
