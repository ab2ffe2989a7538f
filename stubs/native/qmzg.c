/* Stand-in for the game's native library (the cocos2d-x game, C++): only the native methods
 * that the Java code calls. */
#include <jni.h>
#include <stdio.h>

JNIEXPORT void JNICALL Java_com_sdk_GameSdkJniCallback_backLogin(JNIEnv *env, jclass cls) {
    fprintf(stderr, "native: backLogin, the game goes back to its login\n");
}
