/*
 * Test screen that drives SDK features from a set of buttons. onCreate stores and applies the
 * language, then the base class's onCreate runs. init asks for storage permission; only a grant
 * leads to initBase, which sets up the app, saves game resource info, creates the ad helper and
 * starts login. The login callback onLogin stores the user and server that most buttons in onClick
 * read. onClick picks an action by comparing the clicked view with each button field. The
 * lifecycle and back-press overrides forward to the ad helper only once initBase has created it.
 */
package com.gd.platform.test;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;

import com.gd.core.GData;
import com.gd.gdinfo.GDInfo;
import com.gd.platform.activity.GdOrderDetailActivity;
import com.gd.platform.activity.GdProtocolActivity;
import com.gd.platform.app.GDApp;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.permission.GDPermissionCallback;
import com.gd.platform.permission.GDPermissions;
import com.gd.platform.util.GDLog;
import com.gd.platform.util.GDUtil;
import com.gd.platform.view.GDBaseActivity;
import com.gd.sdk.GDLib;
import com.gd.sdk.ad.GDAD;
import com.gd.sdk.dto.GDFBFriend;
import com.gd.sdk.dto.GDRoleIdInfo;
import com.gd.sdk.dto.Server;
import com.gd.sdk.dto.User;
import com.gd.sdk.invite.GDFaceBookGetAppRequestsResult;
import com.gd.sdk.invite.GDFacebookAppInviteContent;
import com.gd.sdk.listener.FacebookAppInviteListener;
import com.gd.sdk.listener.FacebookGetAppRequestsFromBeanListener;
import com.gd.sdk.listener.GamedreamerCheckServerControlByGameListener;
import com.gd.sdk.listener.GamedreamerFacebookShareListener;
import com.gd.sdk.listener.GamedreamerLoginListener;
import com.gd.sdk.listener.GamedreamerMemberListener;
import com.gd.sdk.listener.GamedreamerPayListener;
import com.gd.sdk.listener.GamedreamerServerListListener;
import com.gd.sdk.share.GDShareFacebookContent;
import com.gd.sdk.util.dto.GDResInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class TestActivity extends GDBaseActivity implements
		GamedreamerLoginListener, GamedreamerFacebookShareListener {

	private static final String TAG = "TestActivity";
	private Button gd_login;
	private Button gd_member_center;
	private Button gd_privacy_policy;
	private Button gd_service;
	private Button gd_loading;
	private Button gd_order_detail;
	private Button gd_pay;
	private Button gd_check_purchase;
	private Button gd_check_server;
	private Button gd_fb_share;
	private Button gd_cs;
	/**
	 * Stays null until initBase runs after the permission grant, so every lifecycle override
	 * checks it before forwarding.
	 */
	private GDAD mGDAD;
	private Button gd_fb_get_invitable_fri;
	private Button gd_fb_invite_friends;
	private Button gd_fb_get_apprequests;
	private Button gd_single_pay;
	/**
	 * Both fields are first set in onLogin; loginServer is later replaced by the server-list and
	 * check-server callbacks.
	 */
	private User loginUser;
	private Server loginServer;
	private List<GDFBFriend> mList;
	private Button gd_line_share;
	private Button gd_logout;

	@Override
	public boolean isAddActivity() {
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The language is saved first so that setLanguage reads it back from the same config, and
		// both steps run before super.onCreate so the base class starts with the locale already
		// applied to resources.
		GDLib.getInstance().getConfigSP(this).setLanguage("zh_CN");
		setLanguage(getResources());
		super.onCreate(savedInstanceState);
	}

	@Override
	public void requestSuccess(GData data) {
		GDLog.log("xxxx");
	}

	@Override
	public void requestFail(GData data) {
		GDLog.log("fail");
	}

	@Override
	public void init() {
		 // Request code 303 has to match the check in the callback below; a refusal, or any other
		 // code, finishes the activity without setup.
		 GDPermissions.requestPermissions(getActivity(), 303,
		 new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE},
		 new GDPermissionCallback() {
		
		 @Override
		 public void onPermissionCallback(int requestCode,
		 int results) {
		 if (requestCode == 303 && results == PackageManager.PERMISSION_GRANTED) {
		 initBase();
		 } else {
		
		 getActivity().finish();
		 }
		 }
		 });
	}
	
	/**
	 * Runs only after the storage permission is granted, and ends by starting login with this
	 * activity as listener, which leads to onLogin.
	 */
	public void initBase() {
		GDApp.init(getApplicationContext());
		GDResInfo gdResInfo = new GDResInfo();
		// Game code and platform come from GDAppInfo and are saved as one GDResInfo before any SDK
		// call below.
		gdResInfo.setGameCode(GDAppInfo.getInstance().getGameCode(getActivity()));
		gdResInfo.setPlatform(GDAppInfo.getInstance().getPlatform(getActivity()));
		GDLib.getInstance().saveResInfo(getActivity(), gdResInfo);
		mGDAD = new GDAD(getActivity());
		// The same object is passed twice: once as the activity and once as the login listener.
		IXBEVELTest.getIntance().gamedreamerLogin(TestActivity.this, TestActivity.this);

		String machineID = GDInfo.getInstance().getMachineID(getActivity());
		System.out.println("getMachineID:" + machineID);

		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);   //判断sd卡是否存在
		System.out.println("sdCardExist:" + sdCardExist);
	}


	@Override
	public void onStart() {
		super.onStart();
		// Lifecycle calls that come before the grant, or after a refusal, reach no ad helper
		// because it was never created.
		if (mGDAD != null) {
			mGDAD.onStart(getActivity());
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mGDAD != null) {
			mGDAD.onResume(getActivity());
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mGDAD != null) {
			mGDAD.onPause(getActivity());
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		if (mGDAD != null) {
			mGDAD.onStop(getActivity());
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mGDAD != null) {
			mGDAD.onDestroy(getActivity());
		}
	}

	@Override
	public void onBackPressed() {
		// If the ad helper reports that it handled the back press, the activity is not closed.
		if (mGDAD != null && mGDAD.onBackPressed()) {
			return;
		}
		super.onBackPressed();
	}

	@Override
	public void bindListener() {
		// Registers this activity as the click handler for every button that onClick compares
		// against.
		setOnClick(gd_login, gd_member_center,gd_privacy_policy,gd_service,gd_loading,gd_order_detail,gd_check_server,gd_fb_share,gd_cs,gd_fb_get_invitable_fri,gd_fb_invite_friends,gd_fb_get_apprequests,gd_line_share,gd_pay,gd_single_pay,gd_check_purchase,gd_logout);
	}

	@Override
	public void onClick(View v) {
		// Member center, server list, check server and customer service read loginUser or
		// loginServer. Those are set first in onLogin, so until login has completed these buttons
		// only say that nobody is signed in.
		if (loginUser == null && (v == gd_member_center || v == gd_service || v == gd_check_server || v == gd_cs)) {
			showToastForStr(GDUtil.getString(this, "gd_no_user"));
		} else if (v == gd_login) {
			IXBEVELTest.getIntance().gamedreamerLogin(this, this);
		} else if (v == gd_member_center) {
			HashMap<String, String> data = new HashMap<>();
			// The member center gets the user id and the code of the current server, keyed as
			// "userId" and "serverCode".
			data.put("userId",loginUser.getUserId());
			data.put("serverCode",loginServer.getServercode());
			IXBEVELTest.getIntance().gamedreamerGameCenter(TestActivity.this, data,
					new GamedreamerMemberListener() {
						@Override
						public void onLogout() {
						}
					});
		} else if (v == gd_privacy_policy) {
			startActivity(new Intent(getActivity(),GdProtocolActivity.class));
		} else if (v == gd_loading) {
			startActivity(new Intent(getActivity(),GdTestLoadingActivity.class));
		} else if (v == gd_service) {
			HashMap<String, String> data = new HashMap<>();
			data.put("userId",loginUser.getUserId());
			IXBEVELTest.getIntance().gamedreamerServer(TestActivity.this, data,
					new GamedreamerServerListListener() {
						@Override
						public void onServerList(Server server) {
							// The chosen server replaces loginServer, so later member center,
							// check server and customer service calls use it.
							loginServer = server;
							GDLog.log(TAG + "#serverList:" + server);
						}
					});
		} else if (v == gd_check_server) {
			HashMap<String, String> data = new HashMap<>();
			data.put("userId",loginUser.getUserId());
			data.put("serverCode",loginServer.getServercode());
			IXBEVELTest.getIntance().gamedreamerCheckServer(getActivity(),data,  new GamedreamerCheckServerControlByGameListener() {
				@Override
				public void onCheckServerSuccess(Server server) {
					// A successful check also replaces loginServer with the server the callback
					// returns.
					loginServer = server;
					GDLog.log("gamedreamer#checkServer:" + server);
					TestActivity.this.showToastForStr("onCheckServerSuccess");
				}

				@Override
				public void onCheckServerFail(String failMsg) {
					GDLog.log("gamedreamer#failMsg:" + failMsg);
					TestActivity.this.showToastForStr("onCheckServerFail");
				}
			});
		} else if (v == gd_cs) {
			HashMap<String, String> data = new HashMap<>();
			// Customer service receives only the server code, not the user id.
			data.put("serverCode",loginServer.getServercode());
			IXBEVELTest.getIntance().gamedreamerCs(getActivity(), data);
		} else if (v == gd_order_detail) {
			Intent intent= new Intent(getActivity(),GdOrderDetailActivity.class);
			startActivity(intent);
		} else if (v == gd_pay) {
			HashMap<String, String> data = new HashMap<>();
			// The level is passed as a string in the request map, like every other value these SDK
			// calls receive.
			data.put("level", "5");

			IXBEVELTest.getIntance().gamedreamerPay(getActivity(),new GamedreamerPayListener() {
				@Override
				public void onPayResult(boolean isSuccess, int orderId) {
					GDLog.log("");
				}
			}, data);
		} else if (v == gd_single_pay) {
			HashMap<String, String> data = new HashMap<>();
			// Single-item pay passes an item id under "proItemid" instead of a level.
			data.put("proItemid","I60");
			IXBEVELTest.getIntance().gamedreamerSinglePay(getActivity(),new GamedreamerPayListener() {
				@Override
				public void onPayResult(boolean isSuccess, int orderId) {
					GDLog.log("");
				}
			}, data);
		} else if (v == gd_check_purchase) {
			IXBEVELTest.getIntance().gamedreamerCheckPurchase(getActivity());
		} else if (v == gd_fb_share) {
			GDShareFacebookContent shareFacebookContent = new GDShareFacebookContent();
			shareFacebookContent.setTitle("【如果的世界】魔力原班人馬×手塚治虫スタジアニメ跨界力作！");
			shareFacebookContent.setDescription("魔力原班人馬×手塚治虫スタジアニメ跨界力作，純正日系可愛冒險手機遊戲。日本SNK（株式會社SNKプレイモア）正版授權，八神庵、不知火舞、娜可露露、霸王丸等陪你一同冒險！奇妙寵物野外捕捉，三重究極進化，可愛外形一路變變變！更有日本人氣聲優配音，100%日系可愛，帶你進入可愛動漫世界！");
			shareFacebookContent.setImageURL("http://img.example/dce0324/picture/20161229299dd865a26f65f719cd3c70fdf000b4.jpg");
			shareFacebookContent.setLinkUrl("https://www.facebook.com/examplepage");
			IXBEVELTest.getIntance().gamedreamerFacebookShare(getActivity(),shareFacebookContent, this);
		} else if (v == gd_fb_get_invitable_fri) {
			startActivity(new Intent(getApplicationContext(), TestFbActivity.class));
		} else if (v == gd_fb_invite_friends) {
			GDFacebookAppInviteContent gdFacebookAppInviteContent = new GDFacebookAppInviteContent();
			gdFacebookAppInviteContent.setAppLinkUrl("https://fb.me/YOUR_APP_LINK_ID");
			gdFacebookAppInviteContent.setPreviewImageUrl("https://www.mydomain.com/my_invite_image.jpg");
			gdFacebookAppInviteContent.setPromotionDetailsMsg("this is Promotion Details Msg");
			gdFacebookAppInviteContent.setPromotionDetailsCode("123456");

			IXBEVELTest.getIntance().gamedreamerFBAppInvite(getActivity(), gdFacebookAppInviteContent, new FacebookAppInviteListener() {
				@Override
				public void onResult(int code, String message) {
					// A code of 200 shows a fixed success toast; any other code shows the message
					// the SDK returned.
					if (code == 200) {
						TestActivity.this.showToastForStr("發送邀請成功");
					} else {
						TestActivity.this.showToastForStr(message);
					}
				}
			});

		} else if (v == gd_fb_get_apprequests) {
			IXBEVELTest.getIntance().gamedreamerFbGetAppRequests(this, new FacebookGetAppRequestsFromBeanListener() {
				@Override
				public void onResult(GDFaceBookGetAppRequestsResult requestResult) {
					// The same 200 check applies here. On success, the toast joins the Facebook
					// user id with the string form of the returned set.
					if (requestResult.getCode() == 200) {
						String fbUserId = requestResult.getFbUserId();
						Set<?> fromBeanSet = requestResult.getFromBeanSet();
						TestActivity.this.showToastForStr("fbid=" + fbUserId + ":" + fromBeanSet.toString());
					} else {
						TestActivity.this.showToastForStr(requestResult.getMessage());
					}
				}
			});
		} else if (v == gd_line_share) {
			IXBEVELTest.getIntance().gamedreamerLineShare(this,"share message");
		}else if(v==gd_logout){
			IXBEVELTest.getIntance().gamedreamerLogout(this);
		}
	}

	@Override
	public void onLogin(User user, Server server) {
		// Storing these first is what lets the guarded buttons in onClick proceed.
		loginUser = user;
		loginServer = server;

		// The role record is keyed by the user id from GDAppInfo's stored user info, not by the
		// user object passed in.
		String userid = GDAppInfo.getInstance().getUserInfo(this).getUserid();
		GDRoleIdInfo roleIdInfo = new GDRoleIdInfo();
		roleIdInfo.setUserId(userid);
		roleIdInfo.setRoleId("test2");
		roleIdInfo.setRoleName("hello");
		roleIdInfo.setLevel("1000");
		// The role is saved and then read back with the same user id, so the printed value shows
		// what getRoleInfo returns for that id.
		GDLib.getInstance().saveRoleInfo(this, roleIdInfo);

		GDRoleIdInfo roleInfo = GDLib.getInstance().getRoleInfo(getActivity(), userid);
		System.out.println("getRoleInfo:" + roleInfo);
	}

	@Override
	public void onFacebookShare(int result) {
		GDLog.log("-----onFacebookShareSuccess-----");
	}



	/**
	 * The stored language tag is split on underscores. For example, "zh_CN" gives ["zh","CN"] and
	 * then Locale("zh","CN"), while "en" gives Locale("en"). Any parts after the second are
	 * ignored, and a null tag returns without touching resources.
	 */
	public void setLanguage(Resources resources) {
		String language = GDLib.getInstance().getConfigSP(this).getLanguage();
		GDLog.log("language:" + language);
		if (language == null) {
			return;
		}
		String split[] = language.split("_");
		Locale locale = null;
		if (split.length > 1) {
			locale = new Locale(split[0], split[1]);
		} else {
			locale = new Locale(split[0]);
		}
		GDUtil.setLanguage(resources, locale);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// The results go to GDPermissions as well as the base class, because the callback passed
		// in init is registered there.
		GDPermissions.handlerPermissionResult(getActivity(), requestCode, permissions, grantResults);
	}

}
