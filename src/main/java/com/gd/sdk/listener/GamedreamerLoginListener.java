/*
 * Sign-in outcome: the user and the first server in the platform's list.
 */
package com.gd.sdk.listener;

import com.gd.sdk.dto.Server;
import com.gd.sdk.dto.User;

public interface GamedreamerLoginListener {
	void onLogin(User user, Server server);
}
