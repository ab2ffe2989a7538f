/*
 * Carries out the test screen's SDK calls by calling PlatformServer, PlayBilling and Facebook
 * directly and reporting to the listener passed in, all through one shared instance. Sign-in saves
 * the user id in GDAppInfo, and pay, customer service and the order screen read it back from
 * there; logout clears it. Choices among servers or products are shown as AlertDialog item lists
 * built by showList, and the listener runs only when an item is tapped. A paid purchase is
 * delivered to PlatformServer and then finished in PlayBilling.
 */
package com.gd.platform.test;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.gd.gdinfo.GDInfo;
import com.gd.platform.app.GDAppInfo;
import com.gd.platform.util.GDLog;
import com.gd.platform.util.GDUtil;
import com.gd.sdk.GDLib;
import com.gd.sdk.dto.GDInfoUser;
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
import com.gd.stub.Facebook;
import com.gd.stub.PlatformServer;
import com.gd.stub.PlayBilling;

import java.util.HashMap;
import java.util.List;

/**
 * The SDK's calls for the test screen, made through the account platform, Google Play billing
 * and Facebook.
 */
public class IXBEVELTest {
	private static final IXBEVELTest instance = new IXBEVELTest();

	public static IXBEVELTest getIntance() {
		return instance;
	}

	/** Signs in by the machine id, with the game code and platform of the saved res info. */
	public void gamedreamerLogin(Activity activity, GamedreamerLoginListener listener) {
		// Fields that were never saved through GDLib.saveResInfo come back null and are passed to
		// login as they are.
		GDResInfo resInfo = GDLib.getInstance().getResInfo(activity);
		// getMachineID creates and stores the id on its first call, so every later sign-in sends
		// the same id and gets the same user back.
		String userId = PlatformServer.login(GDInfo.getInstance().getMachineID(activity),
				resInfo.getGameCode(), resInfo.getPlatform());
		GDAppInfo.getInstance().setUserInfo(activity, new GDInfoUser(userId));
		GDLog.log("login:" + userId);
		// The first server in the list is handed to the game as the server to enter; with an empty
		// list get(0) throws.
		listener.onLogin(new User(userId), PlatformServer.servers().get(0));
	}

	/** The member center: the user and the server, and Logout. */
	public void gamedreamerGameCenter(final Activity activity, HashMap<String, String> data,
			final GamedreamerMemberListener listener) {
		// The dialog has only a positive button, so closing it any other way leaves the user
		// signed in.
		new AlertDialog.Builder(activity).setTitle("Member center")
				.setMessage("user " + data.get("userId") + ", server " + data.get("serverCode"))
				.setPositiveButton("Logout", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The saved user is cleared and the session broadcast is sent before
						// onLogout runs, so the game is told only after the session has ended.
						gamedreamerLogout(activity);
						listener.onLogout();
					}
				}).show();
	}

	public void gamedreamerServer(Activity activity, HashMap<String, String> data,
			final GamedreamerServerListListener listener) {
		// The list is kept final so that the tapped index maps back to the same Server that was
		// shown. Items appear through their toString, e.g. "Server 2(S2)".
		final List<Server> servers = PlatformServer.servers();
		showList(activity, "Servers", servers, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				listener.onServerList(servers.get(which));
			}
		});
	}

	public void gamedreamerCheckServer(Activity activity, HashMap<String, String> data,
			GamedreamerCheckServerControlByGameListener listener) {
		Server server;
		try {
			// checkServer reports a failure by throwing IllegalArgumentException, and its message
			// goes to onCheckServerFail, e.g. "unknown server S9" or "server S3 is under
			// maintenance".
			server = PlatformServer.checkServer(data.get("serverCode"));
		} catch (IllegalArgumentException e) {
			listener.onCheckServerFail(e.getMessage());
			return;
		}
		listener.onCheckServerSuccess(server);
	}

	/** Opens the customer-service page for the game, the user and the server. */
	public void gamedreamerCs(Activity activity, HashMap<String, String> data) {
		GDInfoUser user = GDAppInfo.getInstance().getUserInfo(activity);
		// userid becomes an empty string when nobody is signed in, and servercode is taken from
		// data as given; appendQueryParameter encodes each value.
		Uri uri = Uri.parse(GDUtil.getString(activity, "gd_cs_url")).buildUpon()
				.appendQueryParameter("gamecode", GDAppInfo.getInstance().getGameCode(activity))
				.appendQueryParameter("userid", user == null ? "" : user.getUserid())
				.appendQueryParameter("servercode", data.get("serverCode")).build();
		activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
	}

	/** Offers the products of the level; the chosen one is bought as single pay does. */
	public void gamedreamerPay(final Activity activity, final GamedreamerPayListener listener,
			HashMap<String, String> data) {
		// level must parse as an int, or parseInt throws NumberFormatException. The products for
		// that level become the dialog items, e.g. I60 and I300.
		final List<String> products = PlatformServer.products(Integer.parseInt(data.get("level")));
		showList(activity, "Products", products, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				HashMap<String, String> chosen = new HashMap<>();
				// Only the chosen product id is passed on, under proItemid, the key that
				// gamedreamerSinglePay reads; other entries of data are not carried over.
				chosen.put("proItemid", products.get(which));
				gamedreamerSinglePay(activity, listener, chosen);
			}
		});
	}

	/**
	 * Orders the product for the signed-in user and buys it; a paid order is delivered. With
	 * nobody signed in nothing is ordered and the result is a failure.
	 */
	public void gamedreamerSinglePay(Activity activity, GamedreamerPayListener listener,
			HashMap<String, String> data) {
		GDInfoUser user = GDAppInfo.getInstance().getUserInfo(activity);
		// With nobody signed in no order is created, so the failure carries order id 0.
		if (user == null) {
			GDLog.log("onPayResult:false, " + GDUtil.getString(activity, "gd_no_user"));
			listener.onPayResult(false, 0);
			return;
		}
		// The order is created on the platform first, so that its id goes with the purchase and
		// can be delivered later.
		PlatformServer.Order order = PlatformServer.createOrder(user.getUserid(), data.get("proItemid"));
		PlayBilling.Purchase purchase = PlayBilling.buy(order.productId, order.orderId);
		// A null purchase means billing did not pay: the order stays unpaid and the listener gets
		// false together with the real order id.
		if (purchase != null) {
			// Delivery happens before the result is reported, so a successful result refers to an
			// order that is already marked paid.
			deliver(purchase);
		}
		GDLog.log("onPayResult:" + (purchase != null) + ", " + order);
		listener.onPayResult(purchase != null, order.orderId);
	}

	/** Delivers the purchases that were paid but not finished. */
	public void gamedreamerCheckPurchase(Activity activity) {
		// Purchases that were paid but never finished, for instance one bought without deliver
		// being run, are delivered here; finishing them removes them from the list.
		List<PlayBilling.Purchase> purchases = PlayBilling.unfinished();
		for (PlayBilling.Purchase purchase : purchases) {
			deliver(purchase);
		}
		GDLog.log("checkPurchase: " + purchases.size() + " delivered");
	}

	/**
	 * The order is delivered on the platform before the purchase is finished. If
	 * PlatformServer.deliver throws, finish is never reached and the purchase stays for
	 * gamedreamerCheckPurchase to pick up.
	 */
	private void deliver(PlayBilling.Purchase purchase) {
		PlatformServer.deliver(purchase.orderId);
		PlayBilling.finish(purchase);
	}

	/** Shares the content; the result is 1 when it was posted, else 0. */
	public void gamedreamerFacebookShare(Activity activity, GDShareFacebookContent content,
			GamedreamerFacebookShareListener listener) {
		// A non-null answer from share counts as posted (1), and null counts as not posted (0).
		int result = Facebook.share(content.getLinkUrl(), content.getTitle()) != null ? 1 : 0;
		GDLog.log("facebookShare:" + result);
		listener.onFacebookShare(result);
	}

	public void gamedreamerFBAppInvite(Activity activity, GDFacebookAppInviteContent content,
			FacebookAppInviteListener listener) {
		int invited;
		try {
			// appInvite returns the number of friends invited and throws IllegalArgumentException
			// when there is no app link. A throw is reported as code 400 with its message; success
			// is code 200 with, e.g., "3 friends invited".
			invited = Facebook.appInvite(content.getAppLinkUrl());
		} catch (IllegalArgumentException e) {
			listener.onResult(400, e.getMessage());
			return;
		}
		listener.onResult(200, invited + " friends invited");
	}

	public void gamedreamerFbGetAppRequests(Activity activity, FacebookGetAppRequestsFromBeanListener listener) {
		// The result always has code 200 and "OK", with the Facebook user id and the set of
		// senders of the requests.
		listener.onResult(new GDFaceBookGetAppRequestsResult(200, "OK", Facebook.userId, Facebook.appRequests()));
	}

	/** Starts LINE's share of the text. */
	public void gamedreamerLineShare(Activity activity, String text) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("line://msg/text/" + Uri.encode(text))));
	}

	/** Ends the session and tells the game. */
	public void gamedreamerLogout(Activity activity) {
		GDAppInfo.getInstance().setUserInfo(activity, null);
		// setPackage keeps the session broadcast inside this app.
		activity.sendBroadcast(new Intent("com.gd.session.action").setPackage(activity.getPackageName()));
	}

	/**
	 * Labels are the items' toString values in list order, so the index passed to the listener is
	 * also the index into items.
	 */
	private void showList(Activity activity, String title, List<?> items, DialogInterface.OnClickListener listener) {
		String[] names = new String[items.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = items.get(i).toString();
		}
		new AlertDialog.Builder(activity).setTitle(title).setItems(names, listener).show();
	}
}
