package com.gd.sdk.invite;

import java.util.Set;

/**
 * The app requests that the Facebook user received: code 200 with the user id and the senders,
 * or another code with the message.
 */
public class GDFaceBookGetAppRequestsResult {
	private final int code;
	private final String message;
	private final String fbUserId;
	private final Set<String> fromBeanSet;

	public GDFaceBookGetAppRequestsResult(int code, String message, String fbUserId, Set<String> fromBeanSet) {
		this.code = code;
		this.message = message;
		this.fbUserId = fbUserId;
		this.fromBeanSet = fromBeanSet;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public String getFbUserId() {
		return fbUserId;
	}

	public Set<String> getFromBeanSet() {
		return fromBeanSet;
	}
}
