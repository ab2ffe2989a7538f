package org.cocos2dx.cpp;

import android.util.Log;

import com.sdk.GameSdkJniCallback;

/**
 * The game's side: loads the game's native library and takes the SDK's logout.
 */
public class AppActivity {
    static {
        System.loadLibrary("qmzg");
    }

    /** The SDK ended the session: the game goes back to its login. */
    public static void logOut() {
        Log.d("AppActivity", "logOut");
        GameSdkJniCallback.backLogin();
    }
}
