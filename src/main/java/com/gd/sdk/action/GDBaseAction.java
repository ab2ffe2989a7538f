/*
 * Sends HTTP requests through one GDHttp, reads the integer "code" field of each reply, passes the
 * raw text to the subclass's onSuccess or onError hooks, and then pushes one shared GDData to
 * Observable observers. Subclasses fill the shared map inside those hooks, usually after clearing
 * it with getEmptyMap. notifyHttp then attaches that map to the data before notifying. Only the
 * GDHttpBody form of post counts attempts per request type and retries a failed call while the
 * count is below MaxRetryCount. For failures and non-success codes, that form also uploads an
 * error report on a new thread, as another post with request type 501.
 */
package com.gd.sdk.action;

import android.content.Context;
import android.os.Build;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.gd.sdk.GDLib;
import com.gd.sdk.app.GDAppInfo;
import com.gd.sdk.dto.GDData;
import com.gd.sdk.http.GDHttp;
import com.gd.sdk.http.GDHttpBody;
import com.gd.sdk.util.GDDebug;
import com.gd.sdk.util.GDTimeUtil;
import com.gd.sdk.util.GDUtil;
import com.gd.sdk.util.MD5;
import com.gd.sdk.util.ResLoader;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Http请求基类
 * 
 */
public abstract class GDBaseAction extends Observable {

	public GDHttp gdHttp;
	public Context context;
	
	/**
	 * Shared result map, reused for every response of this action and attached to data by
	 * notifyHttp, so observers see whatever the latest hook left in it.
	 */
	public Map<String,Object> map;
	/**
	 * One GDData instance reused for every notification; observers receive the same object each
	 * time, with requestType, success and data overwritten.
	 */
	private GDData data;
	
	/**
	 * Attempt limit per request type: when getRetryCount equals this on a failed call, the error
	 * is delivered instead of retrying.
	 */
	public static final int MaxRetryCount = 2 ;
	/**
	 * Reply code that counts as success; it resets the attempt count and suppresses the error
	 * report.
	 */
	public static int SUCCESS_CODE = 1000 ;
	
	/**
	 * Attempt counts keyed by the request type as a decimal string, e.g. "1"; accessed only
	 * through the synchronized helpers below.
	 */
	private Map<String,Integer> mapCount;

	public GDBaseAction(Context context) {
		this.context = context;
		this.gdHttp = new GDHttp();
		this.data = new GDData();
		this.map = new HashMap<String, Object>();
		this.mapCount = new HashMap<String, Integer>();
	}
	
	/**
	 * 发送请求，失败时自动重试
	 * @param body
	 */
	public void post(final GDHttpBody body){
		GDDebug.debug(context, "请求requestType:"+body.getRequestType());
		GDDebug.debug(context, "请求url:"+body.getUrl());
		GDDebug.debug(context, "请求mapBody:"+body.getBodyMap());
		
		// The cast needs the body map to be a HashMap; the maps built in sendHttpError and
		// GDCheckVersionAction are.
		GDDebug.debugUrl(context, body.getUrl(), (HashMap<String,String>)body.getBodyMap());
		
		// Counted before sending so that onError can compare the attempt number with
		// MaxRetryCount; a retry comes back through this method and counts again.
		addRetryCount(body.getRequestType());
		
		gdHttp.post(body, new GDHttp.GDHttpCallback() {
			
			@Override
			public void onSuccess(int requestType, String response) {
				try {
					GDDebug.debug(context, response);
					System.out.println("response:"+response);
					// A reply that is not JSON or lacks an integer "code" raises JSONException and
					// is delivered as an error; anything thrown later, including from subclass
					// hooks or observers, is only printed.
					JSONObject jsonObject = new JSONObject(response);
					int code = jsonObject.getInt("code");
					notifySuccess(requestType, code, response);
					// Runs after observers are notified and returns at once for SUCCESS_CODE, so
					// only other codes are reported.
					postHttpError(code, body, response);
				} catch (JSONException e) {
					e.printStackTrace();
					notifyError(requestType, response);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onError(int requestType, String errorMsg) {
				super.onError(requestType,errorMsg);
				// Trace: a fresh type posts with count 1; the first failure sees 1, so it retries
				// and post raises the count to 2; the second failure sees 2 and gives up, setting
				// showRetry and reporting with code 0.
				if(getRetryCount(body.getRequestType()) == MaxRetryCount){
					body.setShowRetry(true);
					notifyError(requestType, errorMsg);
					postHttpError(0,body,errorMsg);
				}else{
					body.setShowRetry(false);
					handlerRetry(body);
				}
			}
		});
	}
	
	/**
	 * Sends a JSON body with no attempt counting, retry or error report; transport failures go
	 * straight to notifyError, and the callbacks use the request type GDHttp passes back.
	 */
	public void post(String url,String jsonBody,final int requestType){
		gdHttp.post(url,jsonBody, new GDHttp.GDHttpCallback() {
			
			@Override
			public void onSuccess(int requestType, String result) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					int code = jsonObject.getInt("code");
					notifySuccess(requestType, code, result);
				} catch (JSONException e) {
					e.printStackTrace();
					notifyError(requestType, result);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onError(int requestType, String result) {
				super.onError(requestType, result);
				notifyError(requestType, result);
			}
		},requestType);
	}
	
	/**
	 * Same parsing and notification path as the JSON post, with no retry or report.
	 */
	public void get(String url,final int requestType){
		gdHttp.get(url, new GDHttp.GDHttpCallback() {
			
			@Override
			public void onSuccess(int requestType, String result) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					int code = jsonObject.getInt("code");
					notifySuccess(requestType, code, result);
				} catch (JSONException e) {
					e.printStackTrace();
					notifyError(requestType, result);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void onError(int requestType, String result) {
				super.onError(requestType, result);
				notifyError(requestType, result);
			}
		},requestType);
	}
	
	/**
	 * 通知成功
	 * @param requestType
	 * @param code
	 * @param result
	 */
	public void notifySuccess(int requestType,int code,String result){
		// Only SUCCESS_CODE resets the count to 0; other codes still reach onSuccess and are
		// published with success true, so success means the reply parsed, not that the code
		// matched.
		if(code == SUCCESS_CODE){
			clearRetryCount(requestType);
		}
		onSuccess(requestType, data, result);
		notifyHttp(data,requestType,true);
	}
	
	/**
	 * 通知错误
	 * @param requestType
	 * @param result
	 */
	public void notifyError(int requestType,String result){
		// The subclass hook runs before the map is attached, so whatever it puts in map reaches
		// observers.
		onError(requestType, data, result);
		data.setData(map);
		notifyHttp(data, requestType, false);
	}
	
	public abstract void onSuccess(int requestType,GDData data,String result);
	public abstract void onError(int requestType,GDData data,String result);
	
	/**
	 * 通知观察者，注意下面的变量的值需要在每个action的onSuccess赋值
	 * @param data
	 * @param requestType
	 * @param success
	 */
	public void notifyHttp(GDData data,int requestType,boolean success){
		data.setRequestType(requestType);
		data.setSuccess(success);
		data.setData(map);
		// setChanged is required, because without it Observable.notifyObservers delivers nothing;
		// observers run synchronously on the calling thread.
		setChanged();
		notifyObservers(data);
	}
	
	/**
	 * Clears and returns the shared map rather than a new one, so anything held from a previous
	 * response is dropped.
	 */
	public Map<String, Object> getEmptyMap(){
		map.clear();
		return map;
	}
	
	/**
	 * 记录请求类型的次数
	 * @param requestType
	 */
	private synchronized boolean addRetryCount(int requestType){

		// Counts run 1, 2, then back to 1: a type already at MaxRetryCount starts a fresh cycle,
		// the only case that returns true.
		String requestFlag = ""+requestType;
		if(mapCount.containsKey(requestFlag)){
			int retryCount = mapCount.get(requestFlag);
			if(retryCount >= MaxRetryCount){
				mapCount.put(""+requestType, 1);
				return true;
			}else{
				mapCount.put(""+requestType, (retryCount+1));
			}
		}else{
			mapCount.put(""+requestType, 1);
		}
		return false;
	}
	
	/**
	 * 重置次数
	 * @param requestType
	 */
	private synchronized void clearRetryCount(int requestType){
		String requestFlag = ""+requestType;
		if(mapCount.containsKey(requestFlag)){
			// Stores 0 rather than removing the key, so the next addRetryCount makes it 1.
			mapCount.put(""+requestType, 0);
		}
	}
	
	private synchronized int getRetryCount(int requestType){
		String requestFlag = ""+requestType;
		if(mapCount.containsKey(requestFlag)){
			return mapCount.get(""+requestType);
		}else{
			// An unknown type reads as 1, the first attempt.
			return 1;
		}
	}
	
	/**
	 * 处理retry
	 * @param body
	 */
	private void handlerRetry(GDHttpBody body){
		// Retries by re-entering post, which logs and counts the attempt again.
		post(body);
	}
	
	/**
	 * 发送HTTP错误信息
	 * @param code
	 * @param body
	 * @param errorMsg
	 */
	public void postHttpError(final int code,final GDHttpBody body,final String errorMsg){
		// Type 501 is the error report itself, so a failed report is never reported again, which
		// prevents an endless chain of reports.
		if(code == SUCCESS_CODE || body.getRequestType() == 501){
			return ;
		}
		
		// The report is built and posted on a new thread, so the calling callback returns without
		// waiting.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				sendHttpError(body,errorMsg);
			}
		}).start();
	}
	
	private void sendHttpError(GDHttpBody formerBody,String result){

		String gamecode = ResLoader.getString(context, "gd_gamecode");
		String sdkVersion = String.valueOf(GDLib.getInstance().getConfigSP(context).getSdkVersion());
		String gameVersion = GDAppInfo.getSDKVersion(context);
		String sitecode = ResLoader.getString(context, "gd_platform");
		GDUtil.getLanguage(context);
		String timestamp = GDTimeUtil.getTimestamp();
		
		// Report fields: servercode, steps and modelIDFA are sent empty, and errorid and urlid
		// both carry the failed request type.
		Map<String,String> bodyMap = new HashMap<String, String>();
		bodyMap.put("type", "3");
		bodyMap.put("gamecode", gamecode);
		bodyMap.put("sdkVersion", sdkVersion);
		bodyMap.put("gameVersion", gameVersion);
		bodyMap.put("platform", sitecode);
		bodyMap.put("model", Build.MODEL);
		bodyMap.put("modelOSVersion", Build.VERSION.RELEASE);
		bodyMap.put("time", timestamp);
		
		String userid = "" ;
		// Without user info, userid stays empty; the role fields fall back to empty strings
		// whenever getRoleInfo returns null.
		if(GDLib.getInstance().getUserInfo(context) != null){
			userid = GDLib.getInstance().getUserInfo(context).getUserid();
		}
		bodyMap.put("userid", userid);
		bodyMap.put("roleid", GDLib.getInstance().getRoleInfo(context, userid) != null ? GDLib.getInstance().getRoleInfo(context, userid).getRoleId() : "");
		bodyMap.put("rolename", GDLib.getInstance().getRoleInfo(context, userid) != null ? GDLib.getInstance().getRoleInfo(context, userid).getRoleName() : "");
		bodyMap.put("servercode", "");
		bodyMap.put("errorid", formerBody.getRequestType()+"");
		bodyMap.put("steps", "");
		bodyMap.put("urlid", formerBody.getRequestType()+"");
		bodyMap.put("url", formerBody.getUrl());
		bodyMap.put("postContent", JSON.toJSONString(formerBody.getBodyMap()));
		bodyMap.put("resultContent", result);
		bodyMap.put("modelIDFA", "");
		
		// The single report is wrapped in a one-element JSON array, then Base64-encoded with
		// DEFAULT flags, which inserts line breaks.
		JSONArray jsonArray = new JSONArray();
		jsonArray.add(bodyMap);
		String content = Base64.encodeToString(jsonArray.toString().getBytes(), Base64.DEFAULT);
		// Signature is the MD5 of the timestamp followed by a fixed string, using the same
		// timestamp sent as time and timestamp.
		String signature = MD5.getMD5(timestamp+"SIGN_KEY_PLACEHOLDER");
		
		GDHttpBody body = new GDHttpBody();
		Map<String,String> postData = new HashMap<String, String>();
		postData.put("timestamp", timestamp);
		postData.put("signature", signature);
		postData.put("content", content);

		body.setUrl(GDUtil.getLogUrl(context));
		// Type 501 makes postHttpError skip this request, but it still goes through post's attempt
		// counting and retry.
		body.setRequestType(501);
		body.setBodyMap(postData);
		body.setShowRetry(false);
		body.setHandlerService(false);
		
		post(body);
	}
}
