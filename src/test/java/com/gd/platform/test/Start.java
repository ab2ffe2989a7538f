/*
 * Drives TestActivity by hand under Robolectric and prints a transcript to standard output.
 * start() answers the permission request and then clicks each view named in -Dtaps. After every
 * step, show() runs the main looper, prints any new toast, answers the latest dialog and calls
 * itself again, then builds each explicitly started screen and prints its text and progress bars.
 * The toasts field remembers how many toasts have been printed, so repeated show() calls never
 * print the same one twice.
 */
package com.gd.platform.test;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start, not a test: opens TestActivity under Robolectric and plays the user. It answers the
 * permission request (allow, or deny with -Ddeny=true), taps the buttons of -Dtaps (comma
 * separated) in order, picks the first item or the positive button of a dialog, and prints what
 * the screen shows. Run it with: mvn -q test -Dtest=Start -Dtaps=gd_service,gd_check_server
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	/**
	 * Number of toasts already printed; show() prints only when the shown count goes above it.
	 */
	private int toasts;

	@Test
	public void start() {
		// Log output, GDLog included, goes to standard output, so it appears in the transcript
		// between the steps.
		ShadowLog.stream = System.out;
		TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
		show(activity);
		ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		// Boolean.getBoolean reads the system property deny, which is true only when set to
		// "true"; if it is unset, the request is allowed.
		int answer = Boolean.getBoolean("deny") ? PackageManager.PERMISSION_DENIED : PackageManager.PERMISSION_GRANTED;
		System.out.println("> permission " + Arrays.toString(request.requestedPermissions) + " (" + request.requestCode
				+ "): " + (answer == PackageManager.PERMISSION_GRANTED ? "allow" : "deny"));
		// One result is handed back whatever the number of permissions asked for, and
		// GDPermissions grants only when every result it gets is granted.
		activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {answer});
		show(activity);
		// An empty -Dtaps splits into one empty string, which is skipped. Taps are also skipped
		// once the activity is finishing, e.g. after a denied permission.
		for (String tap : System.getProperty("taps", "").split(",")) {
			if (!tap.isEmpty() && !activity.isFinishing()) {
				System.out.println("> tap " + tap);
				// A name with no matching id finds no view, and the click then throws
				// NullPointerException.
				activity.findViewById(activity.getResources().getIdentifier(tap, "id", activity.getPackageName())).performClick();
				show(activity);
			}
		}
	}

	private void show(Activity activity) {
		// Running the queued main-thread work first makes sure that dialogs, toasts and started
		// intents exist before they are read.
		shadowOf(Looper.getMainLooper()).idle();
		if (ShadowToast.shownToastCount() > toasts) {
			toasts = ShadowToast.shownToastCount();
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		}
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog.isShowing()) {
			ShadowAlertDialog shadow = shadowOf(dialog);
			// A dialog without a ListView is a message dialog, so items stays null and the message
			// is printed instead.
			CharSequence[] items = dialog.getListView() == null ? null : shadow.getItems();
			System.out.println("dialog: " + shadow.getTitle() + (items == null ? ": " + shadow.getMessage() : " " + Arrays.toString(items)));
			// A message dialog is answered with its positive button, and a list dialog with its
			// first item, e.g. the first server.
			if (items == null) {
				System.out.println("> " + dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
				dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			} else {
				System.out.println("> pick " + items[0]);
				shadow.clickOnItem(0);
			}
			// The choice may open another dialog or start a screen, so show() runs again. A
			// dismissed dialog is no longer showing, which ends the recursion.
			show(activity);
		}
		Intent intent;
		// The queue of started intents is drained one by one. An intent with a component is built
		// and printed; one without a component, such as the customer-service page, is only
		// printed.
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
			System.out.println("started: " + intent + (intent.getData() == null ? "" : " " + intent.getData()));
			if (intent.getComponent() != null) {
				try {
					Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
					print(Robolectric.buildActivity(screen, intent).setup().get().findViewById(android.R.id.content), "  ");
				} catch (ClassNotFoundException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		if (activity.isFinishing()) {
			System.out.println("TestActivity closed");
		}
	}

	/**
	 * Walks the view tree depth first. A ScrollView or LinearLayout is a ViewGroup, so the text
	 * and progress bars inside it are reached, and multi-line text keeps its indent on every line.
	 */
	private void print(View view, String indent) {
		if (view instanceof TextView) {
			System.out.println(indent + ((TextView) view).getText().toString().replace("\n", "\n" + indent));
		} else if (view instanceof ProgressBar) {
			System.out.println(indent + "[progress indicator" + (((ProgressBar) view).isIndeterminate() ? ", indeterminate]" : "]"));
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent);
			}
		}
	}
}
