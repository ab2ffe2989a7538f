/*
 * Declares static native methods through which Java hands login, share, payment, recharge and
 * CG-video events to native code.
 */
package com.sdk;

public class GameSdkJniCallback {

    public static native void backLogin();
    /**
     * facebook 分享状态回调
     */
    public native static void facebookSharedResult(int state);
    /**
     * 判断CG是否播放
     */
    public native static void nativePassCGVideo();

     /**
      * Both the payment type and its state reach native code as plain ints.
      */
     public native static void payResult(int payType, int state);

    public static native void refreshRecharge();

    /**
     * Login fields are passed to native code in this argument order.
     */
    public static native void sendIXBEVELLoginDataInfo(String userId, String userName, String fileId, int sex, String iconUrl, String token);
}
