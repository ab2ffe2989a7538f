/*
 * Receives the app-requests result, which IXBEVELTest always builds with code 200.
 */
package com.gd.sdk.listener;

import com.gd.sdk.invite.GDFaceBookGetAppRequestsResult;

public interface FacebookGetAppRequestsFromBeanListener {
	void onResult(GDFaceBookGetAppRequestsResult requestResult);
}
