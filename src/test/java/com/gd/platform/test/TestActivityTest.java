/*
 * Robolectric tests that open TestActivity, answer its permission request and click its buttons by
 * resource id name. They check the outcome through saved preferences, Logcat entries, toasts,
 * dialogs and started intents. State lives in static singletons and in PlayBilling.paid, so
 * unpaid() resets paid after each test, and results records listener calls made directly on
 * IXBEVELTest. tap(), screen() and logged() wrap the Robolectric steps the tests repeat.
 */
package com.gd.platform.test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.gd.platform.activity.GdOrderDetailActivity;
import com.gd.platform.activity.GdProtocolActivity;
import com.gd.platform.app.GDAppInfo;
import com.gd.sdk.GDLib;
import com.gd.sdk.invite.GDFacebookAppInviteContent;
import com.gd.sdk.listener.FacebookAppInviteListener;
import com.gd.sdk.listener.GamedreamerCheckServerControlByGameListener;
import com.gd.sdk.listener.GamedreamerPayListener;
import com.gd.sdk.dto.Server;
import com.gd.stub.PlatformServer;
import com.gd.stub.PlayBilling;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The jobs of the test screen, each through its button. */
@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {
	/**
	 * Listener calls in the order they happen, compared through toString, e.g. "[true 5]" or
	 * "[unknown server S9]".
	 */
	private final List<String> results = new ArrayList<>();

	@After
	public void unpaid() {
		// paid is static, so a value of true would otherwise carry over into later tests and turn
		// their purchases into paid ones.
		PlayBilling.paid = false;
	}

	private TestActivity open(ActivityController<TestActivity> controller, int answer) {
		// setup takes the activity through create, start and resume, which is when the screen asks
		// for its permissions.
		TestActivity activity = controller.setup().get();
		ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		assertEquals(303, request.requestCode);
		// The screen's request code is 303, and it is answered with a single result.
		activity.onRequestPermissionsResult(303, request.requestedPermissions, new int[] {answer});
		return activity;
	}

	/**
	 * With no names this only opens the screen and grants the permission, which also signs the
	 * user in.
	 */
	private TestActivity tap(String... names) {
		TestActivity activity = open(Robolectric.buildActivity(TestActivity.class), PackageManager.PERMISSION_GRANTED);
		for (String name : names) {
			tap(activity, name);
		}
		return activity;
	}

	private void tap(TestActivity activity, String name) {
		activity.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName())).performClick();
		// The click's dialogs, toasts and started intents are posted to the main looper, so it is
		// run before the test inspects them.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private String userId() {
		// Throws NullPointerException when nobody is signed in, so it is called only while a user
		// is saved.
		return GDAppInfo.getInstance().getUserInfo(RuntimeEnvironment.getApplication()).getUserid();
	}

	private boolean logged(String tag, String msg) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			// Only an exact message match counts; a message that merely contains the text does
			// not.
			if (item.msg.equals(msg)) {
				return true;
			}
		}
		return false;
	}

	private AlertDialog dialog() {
		// The most recent dialog shown, which may be an earlier one if the last tap opened none.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private Intent started() {
		// Each call takes one intent off the queue, so two calls in a row see two different
		// starts.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Opens the started screen: the first view of its content. */
	private View screen(Class<? extends Activity> screen) {
		Intent intent = started();
		// Fails unless the started intent names this screen's class. The screen is then built from
		// that same intent.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
		// The first child of the content is the view that init set, e.g. the ScrollView of the
		// privacy policy screen.
		return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	private String text(View view) {
		return ((TextView) view).getText().toString();
	}

	@Test
	public void openAllowedSetsUpAndSignsIn() {
		TestActivity activity = tap();
		// Opening the screen stores zh_CN as the language and applies a locale whose country is
		// CN.
		assertEquals("zh_CN", GDLib.getInstance().getConfigSP(activity).getLanguage());
		assertEquals("CN", activity.getResources().getConfiguration().getLocales().get(0).getCountry());
		assertTrue(logged("GDAD", "ads for QMZG/ixbevel"));
		assertTrue(logged("GDLog", "login:" + userId()));
		assertFalse(activity.isFinishing());
	}

	@Test
	public void openDeniedCloses() {
		TestActivity activity = open(Robolectric.buildActivity(TestActivity.class), PackageManager.PERMISSION_DENIED);
		// A denied permission closes the screen before any sign-in, so no user is saved.
		assertTrue(activity.isFinishing());
		assertNull(GDAppInfo.getInstance().getUserInfo(activity));
	}

	@Test
	public void loginSignsTheSameUserInAndSavesTheRole() {
		TestActivity activity = tap();
		String first = userId();
		// Clearing the saved user and signing in again gives the same id, because the machine id
		// is kept; the role test2 is saved under that id.
		GDAppInfo.getInstance().setUserInfo(activity, null);
		tap(activity, "gd_login");
		assertEquals(first, userId());
		assertEquals("test2", GDLib.getInstance().getRoleInfo(activity, first).getRoleId());
	}

	@Test
	public void memberCenterLogoutEndsTheSession() {
		tap("gd_member_center");
		// The member center shows the signed-in user and server S1, and Logout must clear the user
		// and reach AppActivity.logOut.
		assertEquals("user " + userId() + ", server S1", shadowOf(dialog()).getMessage().toString());
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(GDAppInfo.getInstance().getUserInfo(RuntimeEnvironment.getApplication()));
		assertTrue(logged("AppActivity", "logOut"));
	}

	@Test
	public void privacyPolicyShows() {
		tap("gd_privacy_policy");
		// The privacy text sits inside the ScrollView as its first child.
		assertTrue(text(((ViewGroup) screen(GdProtocolActivity.class)).getChildAt(0)).startsWith("Privacy policy"));
	}

	@Test
	public void chosenServerComesBack() {
		tap("gd_service");
		// Item 1 is the second server, S2, which comes back through the screen's server-list
		// listener.
		shadowOf(dialog()).clickOnItem(1);
		assertTrue(logged("GDLog", "TestActivity#serverList:Server 2(S2)"));
	}

	@Test
	public void loadingShowsAnIndicator() {
		tap("gd_loading");
		assertTrue(((ProgressBar) ((ViewGroup) screen(GdTestLoadingActivity.class)).getChildAt(0)).isIndeterminate());
	}

	@Test
	public void orderDetailListsTheOrdersOrSaysNobodyIsSignedIn() {
		// With paid false, single pay leaves one unpaid I60 order for the order screen to list.
		// After logout the same screen shows the gd_no_user text.
		tap("gd_single_pay", "gd_order_detail");
		int orderId = PlatformServer.orders(userId()).get(0).orderId;
		assertEquals("order " + orderId + ": I60, unpaid\n", text(screen(GdOrderDetailActivity.class)));
		tap("gd_logout", "gd_order_detail");
		assertEquals("Nobody is signed in.", text(screen(GdOrderDetailActivity.class)));
	}

	@Test
	public void checkServerPassesAnOpenServerOnly() {
		TestActivity activity = tap("gd_check_server");
		assertEquals("onCheckServerSuccess", ShadowToast.getTextOfLatestToast());
		tap(activity, "gd_service");
		// Item 2 picks S3, which is under maintenance, so the next check fails. The direct call
		// with S9 covers a server code the platform does not know.
		shadowOf(dialog()).clickOnItem(2);
		tap(activity, "gd_check_server");
		assertEquals("onCheckServerFail", ShadowToast.getTextOfLatestToast());
		assertTrue(logged("GDLog", "gamedreamer#failMsg:server S3 is under maintenance"));
		HashMap<String, String> data = new HashMap<>();
		data.put("serverCode", "S9");
		IXBEVELTest.getIntance().gamedreamerCheckServer(activity, data, new GamedreamerCheckServerControlByGameListener() {
			@Override
			public void onCheckServerSuccess(Server server) {
				results.add("success");
			}

			@Override
			public void onCheckServerFail(String failMsg) {
				results.add(failMsg);
			}
		});
		assertEquals("[unknown server S9]", results.toString());
	}

	@Test
	public void customerServiceOpensForTheServerSignedInOrNot() {
		TestActivity activity = tap("gd_cs");
		Uri page = started().getData();
		// The page carries the server code S1 and the signed-in user. After logout the userid
		// parameter is present but empty.
		assertEquals("S1", page.getQueryParameter("servercode"));
		assertEquals(userId(), page.getQueryParameter("userid"));
		tap(activity, "gd_logout");
		tap(activity, "gd_cs");
		assertEquals("", started().getData().getQueryParameter("userid"));
	}

	private GamedreamerPayListener payListener() {
		return new GamedreamerPayListener() {
			@Override
			public void onPayResult(boolean isSuccess, int orderId) {
				results.add(isSuccess + " " + orderId);
			}
		};
	}

	@Test
	public void payBuysTheChosenProductOfTheLevel() {
		tap("gd_pay");
		// Level data gives the products I60 and I300. Picking index 1 orders I300, and because
		// paid is false the result is logged as a failure.
		assertArrayEquals(new CharSequence[] {"I60", "I300"}, shadowOf(dialog()).getItems());
		shadowOf(dialog()).clickOnItem(1);
		PlatformServer.Order order = PlatformServer.orders(userId()).get(0);
		assertEquals("I300", order.productId);
		assertTrue(logged("GDLog", "onPayResult:false, " + order));
	}

	@Test
	public void singlePayIsPaidOnlyWhenBillingSaysSoAndSignedIn() {
		TestActivity activity = tap("gd_single_pay");
		PlatformServer.Order order = PlatformServer.orders(userId()).get(0);
		assertTrue(logged("GDLog", "onPayResult:false, order " + order.orderId + ": I60, unpaid"));
		// Once billing pays, the second order (index 1) is reported as paid. After logout no order
		// is made, and the failure message comes from gd_no_user.
		PlayBilling.paid = true;
		HashMap<String, String> data = new HashMap<>();
		data.put("proItemid", "I60");
		IXBEVELTest.getIntance().gamedreamerSinglePay(activity, payListener(), data);
		order = PlatformServer.orders(userId()).get(1);
		assertEquals("[true " + order.orderId + "]", results.toString());
		assertTrue(order.toString().endsWith(", paid"));
		tap(activity, "gd_logout");
		tap(activity, "gd_single_pay");
		assertTrue(logged("GDLog", "onPayResult:false, Nobody is signed in."));
	}

	@Test
	public void checkPurchaseDeliversAPaidPurchaseOnce() {
		TestActivity activity = tap("gd_check_purchase");
		// Nothing is unfinished at first. A purchase bought straight through PlayBilling, without
		// delivery, is then delivered on the next check, and none stays unfinished afterwards.
		assertTrue(logged("GDLog", "checkPurchase: 0 delivered"));
		PlatformServer.Order order = PlatformServer.createOrder(userId(), "I60");
		PlayBilling.paid = true;
		PlayBilling.buy("I60", order.orderId);
		tap(activity, "gd_check_purchase");
		assertTrue(logged("GDLog", "checkPurchase: 1 delivered"));
		assertTrue(order.toString().endsWith(", paid"));
		assertTrue(PlayBilling.unfinished().isEmpty());
	}

	@Test
	public void facebookShareReportsItsResult() {
		tap("gd_fb_share");
		// A share that was posted reports 1, and the screen's listener then logs its success
		// marker.
		assertTrue(logged("GDLog", "facebookShare:1"));
		assertTrue(logged("GDLog", "-----onFacebookShareSuccess-----"));
	}

	@Test
	public void invitableFriendsAreListed() {
		tap("gd_fb_get_invitable_fri");
		assertEquals("Amy\nBen\n", text(screen(TestFbActivity.class)));
	}

	@Test
	public void inviteIsSentOnlyWithAnAppLink() {
		TestActivity activity = tap("gd_fb_invite_friends");
		// The screen's own invite succeeds and shows its toast. An empty content without an app
		// link is reported as code 400.
		assertEquals("發送邀請成功", ShadowToast.getTextOfLatestToast());
		IXBEVELTest.getIntance().gamedreamerFBAppInvite(activity, new GDFacebookAppInviteContent(), new FacebookAppInviteListener() {
			@Override
			public void onResult(int code, String message) {
				results.add(code + " " + message);
			}
		});
		assertEquals("[400 an app invite needs an app link]", results.toString());
	}

	@Test
	public void appRequestsShowTheirSenders() {
		tap("gd_fb_get_apprequests");
		// The toast shows the Facebook user id and the set of senders.
		assertEquals("fbid=100001:[100004]", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void lineShareStartsLine() {
		tap("gd_line_share");
		// The space in the shared text is sent as %20.
		assertEquals("line://msg/text/share%20message", started().getDataString());
	}

	@Test
	public void logoutEndsTheSessionAndTellsTheGame() {
		// Logout clears the saved user and reaches the game through AppActivity.logOut.
		tap("gd_logout");
		assertNull(GDAppInfo.getInstance().getUserInfo(RuntimeEnvironment.getApplication()));
		assertTrue(logged("AppActivity", "logOut"));
	}

	@Test
	public void lifecycleGoesToTheAdsAndBackCloses() {
		// The controller is kept so that the test can drive pause, resume, stop and destroy; each
		// of these calls must appear under the GDAD tag.
		ActivityController<TestActivity> controller = Robolectric.buildActivity(TestActivity.class);
		TestActivity activity = open(controller, PackageManager.PERMISSION_GRANTED);
		controller.pause().resume();
		// Back closes the screen, which the test checks through isFinishing before tearing the
		// activity down.
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
		controller.pause().stop().destroy();
		for (String call : new String[] {"onResume", "onPause", "onStop", "onDestroy"}) {
			assertTrue(call, logged("GDAD", call));
		}
	}
}
