/*
 * Runs the two receivers under Robolectric: broadcasts are queued on the main looper and only
 * delivered when it is idled, so each test idles before asserting on what the receivers did.
 */
package com.ixbevel.qmzg.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void sessionActionInAnyCaseReachesTheGame() {
		app.sendBroadcast(new Intent("com.gd.session.action").setPackage(app.getPackageName()));
		// Delivers the queued broadcast; without this the log would still be empty.
		shadowOf(Looper.getMainLooper()).idle();
		new GameReceiver().onReceive(app, new Intent("COM.GD.Session.Action"));
		new GameReceiver().onReceive(app, new Intent("com.gd.other.action"));
		// Two entries: the broadcast and the upper-case action each log once, and the other action
		// logs nothing.
		assertEquals(2, ShadowLog.getLogsForTag("AppActivity").size());
	}

	@Test
	public void fcmReceiverTakesTheMessageOut() {
		Bundle message = new Bundle();
		message.putString("from", "sender");
		app.sendBroadcast(new Intent(app, FcmReceiver.class).putExtra("remoteMessage", new RemoteMessage(message)));
		shadowOf(Looper.getMainLooper()).idle();
		app.sendBroadcast(new Intent(app, FcmReceiver.class).putExtra("remoteMessage", "not a message"));
		// The string extra is only cast when delivery runs, so the exception surfaces from idle.
		assertThrows(ClassCastException.class, () -> shadowOf(Looper.getMainLooper()).idle());
	}
}
