/*
 * Immutable holder of a friend's id and name; only the name can be read.
 */
package com.gd.sdk.dto;

/**
 * A Facebook friend.
 */
public class GDFBFriend {
	private final String id;
	private final String name;

	public GDFBFriend(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
