/*
 * Mutable content for a Facebook share. Only the title and the link can be read, and those two are
 * all that IXBEVELTest passes to Facebook.share.
 */
package com.gd.sdk.share;

/**
 * What is shared on Facebook.
 */
public class GDShareFacebookContent {
	private String title;
	private String description;
	private String imageURL;
	private String linkUrl;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setImageURL(String imageURL) {
		this.imageURL = imageURL;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}
}
