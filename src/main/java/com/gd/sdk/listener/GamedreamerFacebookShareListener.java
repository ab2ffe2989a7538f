/*
 * Share outcome: 1 when the post went out, otherwise 0.
 */
package com.gd.sdk.listener;

public interface GamedreamerFacebookShareListener {
	void onFacebookShare(int result);
}
