package com.gd.stub;

import com.gd.sdk.dto.GDFBFriend;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Stand-in for Facebook (share, app invite, app requests, invitable friends): the signed-in
 * Facebook user and a few friends, in memory; no network.
 */
public final class Facebook {
	public static final String userId = "100001";
	/** Friend id -> name. */
	private static final Map<String, String> friends = new LinkedHashMap<>();
	/** Friends who have the app. */
	private static final Set<String> playing = new HashSet<>();
	/** Senders of the app requests that the user received. */
	private static final Set<String> requestsFrom = new TreeSet<>();
	private static final List<String> posts = new ArrayList<>();

	static {
		friends.put("100002", "Amy");
		friends.put("100003", "Ben");
		friends.put("100004", "Chen");
		playing.add("100004");
		requestsFrom.add("100004");
	}

	/** Posts the link on the user's feed: the post id, or null without a link. */
	public static String share(String linkUrl, String title) {
		if (linkUrl == null || linkUrl.isEmpty()) {
			return null;
		}
		posts.add(title + " " + linkUrl);
		return userId + "_" + posts.size();
	}

	/** Friends who do not have the app yet. */
	public static List<GDFBFriend> invitableFriends() {
		List<GDFBFriend> invitable = new ArrayList<>();
		for (Map.Entry<String, String> friend : friends.entrySet()) {
			if (!playing.contains(friend.getKey())) {
				invitable.add(new GDFBFriend(friend.getKey(), friend.getValue()));
			}
		}
		return invitable;
	}

	/** Invites the invitable friends to the app link: how many were invited. */
	public static int appInvite(String appLinkUrl) {
		if (appLinkUrl == null || appLinkUrl.isEmpty()) {
			throw new IllegalArgumentException("an app invite needs an app link");
		}
		return invitableFriends().size();
	}

	public static Set<String> appRequests() {
		return requestsFrom;
	}
}
