/*
 * Receives the Server the player tapped in the server list.
 */
package com.gd.sdk.listener;

import com.gd.sdk.dto.Server;

public interface GamedreamerServerListListener {
	void onServerList(Server server);
}
