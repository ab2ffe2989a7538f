/*
 * Told after the member center's Logout has ended the session.
 */
package com.gd.sdk.listener;

public interface GamedreamerMemberListener {
	void onLogout();
}
