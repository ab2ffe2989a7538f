/*
 * Listens for broadcasts and logs the player out through AppActivity's static logOut.
 */
package com.ixbevel.qmzg.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.cocos2dx.cpp.AppActivity;

public class GameReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The action string is matched ignoring case.
        if(intent.getAction().equalsIgnoreCase("com.gd.session.action")){//登出游戏
            AppActivity.logOut();
        }
    }
}
