/*
 * Handles a broadcast by reading the Firebase RemoteMessage passed in the intent's extras under
 * the "remoteMessage" key.
 */
package com.ixbevel.qmzg.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;

public class FcmReceiver extends BroadcastReceiver{
        /**
         * The extras must be present and hold a RemoteMessage under that key, or the cast fails.
         */
        @Override
        public void onReceive(Context context, Intent intent) {

            // 取出透传消息
            RemoteMessage remoteMessage = (RemoteMessage) intent.getExtras().get("remoteMessage");
        }
}
