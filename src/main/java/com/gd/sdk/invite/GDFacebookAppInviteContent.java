package com.gd.sdk.invite;

/**
 * A Facebook app invite: the app link, its preview image and the promotion shown with it.
 */
public class GDFacebookAppInviteContent {
	private String appLinkUrl;
	private String previewImageUrl;
	private String promotionDetailsMsg;
	private String promotionDetailsCode;

	public String getAppLinkUrl() {
		return appLinkUrl;
	}

	public void setAppLinkUrl(String appLinkUrl) {
		this.appLinkUrl = appLinkUrl;
	}

	public void setPreviewImageUrl(String previewImageUrl) {
		this.previewImageUrl = previewImageUrl;
	}

	public void setPromotionDetailsMsg(String promotionDetailsMsg) {
		this.promotionDetailsMsg = promotionDetailsMsg;
	}

	public void setPromotionDetailsCode(String promotionDetailsCode) {
		this.promotionDetailsCode = promotionDetailsCode;
	}
}
