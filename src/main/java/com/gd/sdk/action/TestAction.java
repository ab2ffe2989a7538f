/*
 * Action subclass for manual checks: its success hook only logs the reply text and its error hook
 * does nothing. Its methods build signed parameter maps locally, show a toast, load a plugin APK
 * from internal storage and start an activity by class name through the plugin helper. None of its
 * methods sends a request.
 */
package com.gd.sdk.action;

import android.content.Context;
import android.widget.Toast;

import com.gd.sdk.dto.GDData;
import com.gd.sdk.plugin.GDPluginActivityHelper;
import com.gd.sdk.plugin.GDPluginLoader;
import com.gd.sdk.util.GDLog;
import com.gd.sdk.util.MD5;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class TestAction extends GDBaseAction{
	public TestAction(Context context) {
		super(context);
	}

	@Override
	public void onSuccess(int requestType, GDData data, String msg) {
		GDLog.log("msg:"+msg);
	}

	@Override
	public void onError(int requestType, GDData data, String msg) {
		
	}

	public void test(){
		String timestamp = ""+System.currentTimeMillis();
		
		Map<String, String> map = new HashMap<String, String>();
		// The signature joins method, path, "android", the timestamp and the same "2" that is sent
		// as realVersionStr.
		map.put("signature", MD5.getMD5("GET"+"/Updol.do/getVersionInfo_app"+"android"+timestamp+"2"));
		map.put("gamecode", "MLHS");
		map.put("mobilefrom", "android");
		map.put("timestamp", timestamp);
		map.put("realVersionStr", "2");
		GDLog.log("bodyMap:"+map.toString());
	}
	
	public void testToast(){
		// Toast needs a thread with a Looper, normally the main thread.
		Toast.makeText(context, "---------", Toast.LENGTH_LONG).show();
	}
	
	public void test2(){
		Map<String, String> map = new HashMap<String, String>();
		String thirdid = "100000000000001";
		String machineid = "00000000-0000-4000-8000-000000000001";
		String comefrom = "android";
		String gamecode = "SKTH";
		String sitecode = "fb";
		String timestamp = "1464859540031";
		String signature = MD5.getMD5(thirdid+gamecode+sitecode+comefrom+machineid+timestamp+"SIGN_KEY_PLACEHOLDER");
		
		map.put("thirdid", thirdid);
		map.put("machineid", machineid);
		map.put("gamecode", gamecode);
		map.put("sitecode", sitecode);
		map.put("comefrom", comefrom);
		map.put("timestamp", timestamp);
		map.put("signature", signature);
	}

	public void initPlugin(){
		// Expects the APK in the app's internal files directory.
		File file = new File(context.getFilesDir(), "IXBEVEL-release.apk");
		System.out.println("dexPath:"+file.getAbsolutePath());
		// The loader is initialised with the application context before loadApk is called.
		GDPluginLoader.getInstance().init(context.getApplicationContext());
		GDPluginLoader.getInstance().loadApk(file);
	}
	
	public void testActivity(){
		// The activity is named by a fully qualified class name string.
		GDPluginActivityHelper.startActivity(context, "com.gd.platform.activity.GdLoginActivity");
	}
}
