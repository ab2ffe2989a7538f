package com.gd.sdk.dto;

/**
 * The signed-in user that onLogin hands to the game.
 */
public class User {
	private final String userId;

	public User(String userId) {
		this.userId = userId;
	}

	public String getUserId() {
		return userId;
	}
}
