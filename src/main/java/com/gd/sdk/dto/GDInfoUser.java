package com.gd.sdk.dto;

/**
 * The signed-in user as the SDK keeps it.
 */
public class GDInfoUser {
	private final String userid;

	public GDInfoUser(String userid) {
		this.userid = userid;
	}

	public String getUserid() {
		return userid;
	}
}
