/*
 * Immutable server entry. Its toString, which the server list shows, gives the name and code and
 * marks a closed server.
 */
package com.gd.sdk.dto;

/**
 * A game server; only an open one can be entered.
 */
public class Server {
	private final String servercode;
	private final String servername;
	private final boolean open;

	public Server(String servercode, String servername, boolean open) {
		this.servercode = servercode;
		this.servername = servername;
		this.open = open;
	}

	public String getServercode() {
		return servercode;
	}

	public boolean isOpen() {
		return open;
	}

	@Override
	public String toString() {
		// An open server prints as "Server 2(S2)"; a closed one with code S3 prints its name
		// followed by "(S3, closed)".
		return servername + "(" + servercode + (open ? ")" : ", closed)");
	}
}
