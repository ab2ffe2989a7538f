/*
 * Declares one native callback that passes an integer payment result to native code.
 */
package org.cocos2dx.cpp;

public class QmzgNative {

    public native static void nativePayResultCallback(int result);
}
