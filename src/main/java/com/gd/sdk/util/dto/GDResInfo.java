package com.gd.sdk.util.dto;

/**
 * The game code and platform that the SDK's calls are made for.
 */
public class GDResInfo {
	private String gameCode;
	private String platform;

	public String getGameCode() {
		return gameCode;
	}

	public void setGameCode(String gameCode) {
		this.gameCode = gameCode;
	}

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}
}
