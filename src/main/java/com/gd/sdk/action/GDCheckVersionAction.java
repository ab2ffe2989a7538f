/*
 * Asks the config endpoint for version and update settings and turns the reply into a
 * GDVersionInfo for observers. checkVersion builds a signed form body and sends it as request type
 * 1 through the base class's retrying post. The base class then calls onSuccess or onError and
 * publishes the shared map. When the reply code is SUCCESS_CODE, onSuccess stores versionInfo in
 * the map and saves several settings to the config store. For any other code, a parse failure or a
 * transport error, the map carries a localized message instead.
 */
package com.gd.sdk.action;

import android.content.Context;
import android.text.TextUtils;

import com.gd.sdk.GDLib;
import com.gd.sdk.app.GDAppInfo;
import com.gd.sdk.dto.GDData;
import com.gd.sdk.dto.GDVersionInfo;
import com.gd.sdk.http.GDHttpBody;
import com.gd.sdk.util.GDConstants;
import com.gd.sdk.util.GDTimeUtil;
import com.gd.sdk.util.GDUtil;
import com.gd.sdk.util.MD5;
import com.gd.sdk.util.ResLoader;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 版本更新Action
 * 
 */
public class GDCheckVersionAction extends GDBaseAction {

	public GDCheckVersionAction(Context context) {
		super(context);
	}
	
	public void checkVersion(){
		// Local map for the request body; it shadows the inherited result map.
		Map<String, String> map = new HashMap<String, String>();
		
		String gamecode = ResLoader.getString(context, "gd_gamecode");
		String sdkVersion = String.valueOf(GDLib.getInstance().getConfigSP(context).getSdkVersion());
		String gameVersion = GDAppInfo.getSDKVersion(context);
		String sitecode = ResLoader.getString(context, "gd_platform");
		String language = GDUtil.getLanguage(context);
		String timestamp = GDTimeUtil.getTimestamp();
		
		// The signature covers game version, SDK version, game code, platform, the literal
		// "android", the timestamp and a fixed string, in that order; language and networkType are
		// sent but not signed.
		String signature = MD5.getMD5(gameVersion+sdkVersion+gamecode+sitecode+"android"+timestamp+"SIGN_KEY_PLACEHOLDER");
		
		map.put("gamecode", gamecode);
		map.put("sdkVersion", sdkVersion);
		map.put("version", gameVersion);
		map.put("platform", sitecode);
		map.put("comefrom", "android");
		map.put("language", language);
		map.put("timestamp", timestamp);
		map.put("signature", signature);
		map.put("networkType", ""+GDUtil.getNetworkType(context));
		
		GDHttpBody body = new GDHttpBody();
		// Type 1 is what onSuccess checks before parsing.
		body.setRequestType(1);
		body.setUrl(GDConstants.GD_CONFIG_INFO);
		body.setBodyMap(map);
		post(body);
	}

	@Override
	public void onSuccess(int requestType, GDData data, String result) {
		
		System.out.println("onSuccess:"+result);
		
		// Clears the shared result map first so earlier entries do not leak into this
		// notification; replies of other types leave it empty.
		Map<String,Object> map = getEmptyMap();
		if(requestType == 1){
			try {
				JSONObject jsonObject = new JSONObject(result);
				int code = jsonObject.getInt("code");
				// The value is not kept, but a reply without "message" throws here and ends in the
				// error-message path.
				jsonObject.getString("message");
				
				// The code is stored on data even when it is not SUCCESS_CODE.
				data.setCode(code);
				
				if(code == SUCCESS_CODE){
					
					GDVersionInfo versionInfo = new GDVersionInfo();
					JSONObject jobject = jsonObject.getJSONObject("data");
					
					// Each getInt or getString without a has check is required: a missing field
					// throws, the catch leaves only the error message, and settings saved before
					// that point stay saved.
					int packageUpdate = jobject.getInt("packageUpdate");
					versionInfo.setPackageUpdate(packageUpdate);
					int showPackageUpdateView = jobject.getInt("showPackageUpdateView");
					versionInfo.setShowPackageUpdateView(showPackageUpdateView);
					String updateContent = jobject.getString("updateContent");
					
					// Empty update text falls back to a resource: gd_prompt_content only when
					// packageUpdate and showPackageUpdateView are both 1, otherwise
					// gd_version_update_default.
					if(TextUtils.isEmpty(updateContent)){
						if(1 == packageUpdate
							&& 1 == showPackageUpdateView){
							updateContent = ResLoader.getString(context, "gd_prompt_content");
						}else{
							updateContent = ResLoader.getString(context, "gd_version_update_default");
						}
					}
					
					versionInfo.setUpdateContent(updateContent);
					
					// packageUrl is optional.
					if(jobject.has("packageUrl")){
						versionInfo.setPackageUrl(jobject.getString("packageUrl"));
					}
					versionInfo.setNewestPackageVersion(jobject.getInt("newestPackageVersion"));
					
					int isShowFb = jobject.getInt("isShowFb");
					versionInfo.setIsShowFb(isShowFb);
					
					// Saved at once, before the remaining fields are read.
					GDLib.getInstance().getConfigSP(context).setIsShowFb(isShowFb);
					
					versionInfo.setSdkNewestVersion(jobject.getInt("sdkNewestVersion"));
					int sdkUpdate = jobject.getInt("sdkUpdate");
					versionInfo.setSdkUpdate(sdkUpdate);
					
					// With sdkUpdate 1, the download fields are read only when sdkUpdateUrl
					// exists, but then sdkFileKey, fileName and fileSize are required as well.
					if(sdkUpdate == 1){
						if(jobject.has("sdkUpdateUrl")){
							String sdkUpdateUrl = jobject.getString("sdkUpdateUrl");
							String sdkFileKey = jobject.getString("sdkFileKey");
							String fileName = jobject.getString("fileName");
							long fileSize = jobject.getLong("fileSize");
							
							versionInfo.setSdkUpdateUrl(sdkUpdateUrl);
							versionInfo.setSdkFileKey(sdkFileKey);
							versionInfo.setFilename(fileName);
							versionInfo.setFileSize(fileSize);
						}
					}
					
					
					int isAppointLanguage = jobject.getInt("isAppointLanguage");
					versionInfo.setIsAppointLanguage(isAppointLanguage);
					
					// An isAppointLanguage of 1 stores the server's language; any other value
					// clears the stored language.
					if(isAppointLanguage == 1){
						String language = jobject.getString("language");
						versionInfo.setLanguage(language);
						GDLib.getInstance().getConfigSP(context).setLanguage(language);
					}else{
						GDLib.getInstance().getConfigSP(context).removeLanguage();
					}
					
					int showNotice = jobject.getInt("showNotice");
					versionInfo.setShowNotice(showNotice);
					//获取游戏的公告地址
					if(jobject.has("noticeUrl")){
						// Optional; when present it is also saved to the config store.
						String noticeUrl = jobject.getString("noticeUrl");
						versionInfo.setNoticeUrl(noticeUrl);
						GDLib.getInstance().getConfigSP(context).setNoticeUrl(noticeUrl);
					}
					
					map.put("versionInfo", versionInfo);
				}else{
					map.put("message", ResLoader.getString(context, "gd_update_error_content"));
				}
				
			} catch (Exception e) {
				e.printStackTrace();
				map.put("message", ResLoader.getString(context, "gd_update_error_content"));
			}
			
		}
	}

	@Override
	public void onError(int requestType, GDData data, String result) {
		// Adds the message without clearing the map, unlike onSuccess; notifyError then attaches
		// the map.
		map.put("message", ResLoader.getString(context, "gd_update_error_content"));
	}

}
