/*
 * Binds the signed-in account to an email, phone number, Facebook or Line identity by sending a
 * signed POST through the inherited jsonRequest, then stores the bound account names the server
 * returns. Each bind path reads session data from GDAppInfo, builds an MD5 signature over a fixed
 * field order, and tags the request with a code (201 email, 203 phone, 217 Facebook, 218 Line)
 * that jsonRequestHandle matches to pick the logged event. For Facebook and Line, turn2Facebook or
 * turn2Line must run first so the login helper exists, and the hosting Activity must forward
 * onActivityResult here so the helper can deliver the id that triggers bindThird. Replies whose
 * code is 1000 pass through paraseJson, which saves the names via saveUserBindingAccount.
 */
package com.gd.platform.action;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.android.volley.VolleyError;
import com.gd.core.GDPostBean;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.constant.GDEventType;
import com.gd.platform.dto.GDBindingUserRecord;
import com.gd.platform.login.GDFacebookLogin;
import com.gd.platform.login.GDLineLogin;
import com.gd.platform.util.GDConfig;
import com.gd.platform.util.GDTimeUtil;
import com.gd.platform.util.MD5;
import com.gd.sdk.dto.GDInfoUser;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GDLoginBindingAction extends GDAction {
    
    public GDLoginBindingAction(Context context) {
        super(context);
    }
    
    /**
     * Returns without sending anything when no user is stored; otherwise posts with request code
     * 201, and a null password simply leaves the password field out of the body.
     */
    public void bindingEmail(String email, String password) {
        GDInfoUser userInfo = GDAppInfo.getInstance().getUserInfo(context);
        if(userInfo == null){
            return;
        }
        String sessionid = userInfo.getSessionid();
        String token = userInfo.getToken();
        String machineid = GDAppInfo.getInstance().getMachineID(context);
        String gamecode = GDAppInfo.getInstance().getGameCode(context);
        String sitecode = GDAppInfo.getInstance().getSiteCode(userInfo);
        String comefrom = "android";
        String showname = userInfo.getShowname();
        String timestamp = GDTimeUtil.getTimestamp();
        
        // signature: MD5 of the request fields followed by the shared signing key
        StringBuilder sb = new StringBuilder();
        // The concatenation order defines the signature, so reordering these appends or changing
        // any signed value yields a different MD5; the timestamp makes each call's signature
        // differ.
        sb.append(sessionid).append(token).append(machineid).append(gamecode);
        sb.append(sitecode).append(comefrom).append(email).append(showname);
        sb.append(timestamp).append("YOUR_SIGNATURE_KEY");
        String signature = MD5.getMD5(sb.toString());
        
        Map<String, String> map = new HashMap<String, String>();
        map.put("sessionid", sessionid);
        map.put("token", token);
        map.put("machineid", machineid);
        map.put("gamecode", gamecode);
        map.put("sitecode", sitecode);
        map.put("comefrom", comefrom);
        // The email goes out under the key username, not email.
        map.put("username", email);
        if(password !=null ){
            map.put("password", password);
        }
        map.put("showname", showname);
        map.put("timestamp", timestamp);
        map.put("language", GDAppInfo.getInstance().getLanguage(context));
        map.put("platform", GDAppInfo.getInstance().getPlatform(context));
        map.put("signature", signature);
        
        // 201 is the code jsonRequestHandle matches for the email branch.
        GDPostBean postBean = new GDPostBean(GDConfig.GD_LOGIN_BINDING_EMAIL, 201);
        postBean.setBodyMap(map);
        jsonRequest(postBean);
    }
    
    
    /**
     * Same flow as bindingEmail but also signs and sends the SMS code, and uses request code 203.
     */
    public void bindingPhone(String mobile, String password, String smsCode) {
        GDInfoUser userInfo = GDAppInfo.getInstance().getUserInfo(context);
        if(userInfo == null){
            return;
        }
        String sessionid = userInfo.getSessionid();
        String token = userInfo.getToken();
        String machineid = GDAppInfo.getInstance().getMachineID(context);
        String gamecode = GDAppInfo.getInstance().getGameCode(context);
        String sitecode = GDAppInfo.getInstance().getSiteCode(userInfo);
        String comefrom = "android";
        String showname = userInfo.getShowname();
        String timestamp = GDTimeUtil.getTimestamp();
        
        StringBuilder sb = new StringBuilder();
        sb.append(sessionid).append(token).append(machineid).append(gamecode);
        sb.append(sitecode).append(comefrom).append(mobile).append(showname);
        // Here smsCode sits between showname and timestamp, so the signed string differs from the
        // email one even for equal fields.
        sb.append(smsCode).append(timestamp).append("YOUR_SIGNATURE_KEY");
        String signature = MD5.getMD5(sb.toString());
        
        Map<String, String> map = new HashMap<String, String>();
        map.put("sessionid", sessionid);
        map.put("token", token);
        map.put("machineid", machineid);
        map.put("gamecode", gamecode);
        map.put("sitecode", sitecode);
        map.put("comefrom", comefrom);
        map.put("mobile", mobile);
        if(password!=null){
            map.put("password", password);
        }
        map.put("showname", showname);
        map.put("smscode", smsCode);
        map.put("timestamp", timestamp);
        map.put("language", GDAppInfo.getInstance().getLanguage(context));
        map.put("platform", GDAppInfo.getInstance().getPlatform(context));
        map.put("signature", signature);
        
        GDPostBean postBean = new GDPostBean(GDConfig.GD_LOGIN_BINDING_PHONE, 203);
        postBean.setBodyMap(map);
        jsonRequest(postBean);
    }

    @Override
    public void jsonRequestHandle(JSONObject jsonObject, int reponseCode, int code, GDPostBean requestBean) {
        // The server code is recorded in the map from getMap for every reply, before branching, so
        // callers see it even when nothing else happens.
        getMap().put("code", code);
        
        // Each request code maps to one bind event; a code other than 1000, or an unmatched
        // request code, leaves only the recorded code.
        if (reponseCode == 201) {
            if (code == 1000) {
                paraseJson(jsonObject.toString());
                handlerLogEvent(GDEventType.GD_EVENT_TYPE_EMAIL_BIND, null);
            }
        }else if (reponseCode == 203) {
            if (code == 1000) {
                paraseJson(jsonObject.toString());
                handlerLogEvent(GDEventType.GD_EVENT_TYPE_PHONE_BIND, null);
            }
        }else if (reponseCode == 217) {
            if (code == 1000) {
                paraseJson(jsonObject.toString());
                handlerLogEvent(GDEventType.GD_EVENT_TYPE_FACEBOOK_BIND, null);
            }
        }else if(reponseCode == 218){
            if (code == 1000) {
                paraseJson(jsonObject.toString());
                handlerLogEvent(GDEventType.GD_EVENT_TYPE_LINE_BIND, null);
            }
        }
    }

    @Override
    public void requestFailed(VolleyError error, int requestCode, GDPostBean requestBean) {
    }

    private void paraseJson(String jsonstr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonstr);
            String userId = jsonObject.getString("userid");
            int currentType = jsonObject.getInt("currentType");
            JSONArray array = jsonObject.getJSONArray("data");
            GDBindingUserRecord userBinding = new GDBindingUserRecord();
            userBinding.setUserId(userId);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                String username = object.getString("username");
                int type = object.getInt("type");
                userBinding.setUserTypePhone(type);
                if(type == 4){
                    userBinding.setUserPhoneName(username);
                }else if (type == 3) {
                    userBinding.setUserEmailName(username);
                }else if(type == 5){
                    userBinding.setUserFacebookName(username);
                }
            }
            // Reached only after every entry parsed, so a malformed entry means no partial record
            // is saved.
            GDAppInfo.getInstance().saveUserBindingAccount(context, currentType, userBinding);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Facebook path: a null sitecode makes bindThird use request code 217.
     */
    private void bindThird(String thirdId){
        bindThird(thirdId,null);
    }
    /**
     * Signs only sessionid, token, gamecode, the third-party id and timestamp. Facebook and Line
     * share one endpoint and both send the id under fbid; only a sitecode equal to "line" adds the
     * sitecode field and switches the request code to 218.
     */
    private void bindThird(String thirdId,String sitecode){
        GDInfoUser userInfo = GDAppInfo.getInstance().getUserInfo(context);
        if(userInfo == null){
            return;
        }
        String sessionid = userInfo.getSessionid();
        String token = userInfo.getToken();
        String gamecode = GDAppInfo.getInstance().getGameCode(context);
        String timestamp = GDTimeUtil.getTimestamp();
        
        StringBuilder sb = new StringBuilder();
        sb.append(sessionid).append(token).append(gamecode);
        sb.append(thirdId).append(timestamp).append("YOUR_SIGNATURE_KEY");
        String signature = MD5.getMD5(sb.toString());

        Map<String, String> map = new HashMap<String, String>();
        map.put("sessionid", sessionid);
        map.put("token", token);
        map.put("gamecode", gamecode);
        map.put("timestamp", timestamp);
        // For Line this holds the token from the Line login callback.
        map.put("fbid", thirdId);
        map.put("signature", signature);
        map.put("comefrom", "android");
        map.put("language", GDAppInfo.getInstance().getLanguage(context));
        map.put("platform", GDAppInfo.getInstance().getPlatform(context));
        GDPostBean postBean = null;
        if("line".equals(sitecode)){
            map.put("sitecode", sitecode);
            postBean = new GDPostBean(GDConfig.GD_LOGIN_BINDING_FACEBOOK, 218);
        }else{
            postBean = new GDPostBean(GDConfig.GD_LOGIN_BINDING_FACEBOOK, 217);
        }
        postBean.setBodyMap(map);
        jsonRequest(postBean);
    }
    
    /**
     * Kept as fields so onActivityResult can reach the helper made by the latest turn2 call; each
     * call replaces the previous helper.
     */
    GDFacebookLogin gdFacebookLogin;
    GDLineLogin gdLineLogin;
    /**
     * Starts Facebook login; when the helper reports an fbid, it is bound through bindThird.
     */
    public void turn2Facebook(Activity activity){
        gdFacebookLogin = new GDFacebookLogin(activity);
        gdFacebookLogin.loginFacebbok(new GDFacebookLogin.LoginFacebookLitener() {
            
            @Override
            public void onFacebook(String fbid) {
                bindThird(fbid);
            }
        });
    }
    
    /**
     * The token from a successful Line login becomes the third-party id, with sitecode "line"
     * routing the request to code 218.
     */
    public void turn2Line(Activity activity){
        gdLineLogin = new GDLineLogin(activity);
        gdLineLogin.lineLogin(new GDLineLogin.LineLoginListener() {
            
            @Override
            public void onSuccess(String token) {
                bindThird(token,"line");
            }
        });
    }
    
    /**
     * Results with code 100 go only to the Line helper, all others to the Facebook helper, and
     * each is dropped if its helper was never created.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 100 is the Line login request code
        if(requestCode == 100){
            if(gdLineLogin != null){
                gdLineLogin.onActivityResult(requestCode, resultCode, data);
            }
        }else if(gdFacebookLogin != null){
            gdFacebookLogin.onActivityResult(requestCode, resultCode, data);
        }
    }
}
