/*
 * Stand-in for the game's native library, libgame.so (the cocos2d-x engine and the game's C++
 * are not rebuilt). Each native method that the Java side declares logs one line under the tag
 * "game" through android.util.Log: its name and its arguments.
 */
#include <jni.h>
#include <stdio.h>

static void log_i(JNIEnv *env, const char *msg) {
    jclass log = (*env)->FindClass(env, "android/util/Log");
    if (!log) return; /* exception pending */
    jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    if (i) {
        jstring tag = (*env)->NewStringUTF(env, "game");
        jstring text = (*env)->NewStringUTF(env, msg);
        (*env)->CallStaticIntMethod(env, log, i, tag, text);
        (*env)->DeleteLocalRef(env, tag);
        (*env)->DeleteLocalRef(env, text);
    }
    (*env)->DeleteLocalRef(env, log);
}

/* Logs fmt ("name(%s, ...)") with the n strings of strs in it. */
static void log_call(JNIEnv *env, const char *fmt, int n, jstring *strs) {
    const char *c[3] = { "", "", "" };
    for (int k = 0; k < n; k++)
        c[k] = strs[k] ? (*env)->GetStringUTFChars(env, strs[k], NULL) : "(null)";
    char buf[1024];
    snprintf(buf, sizeof buf, fmt, c[0], c[1], c[2]);
    for (int k = 0; k < n; k++)
        if (strs[k]) (*env)->ReleaseStringUTFChars(env, strs[k], c[k]);
    log_i(env, buf);
}

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved) {
    (void) vm; (void) reserved;
    return JNI_VERSION_1_6;
}

JNIEXPORT void JNICALL
Java_org_cocos2dx_lib_ListenerLogin_nativeLoginSucess(JNIEnv *env, jclass cls, jstring uid, jstring name, jstring sid) {
    (void) cls;
    jstring s[] = { uid, name, sid };
    log_call(env, "nativeLoginSucess(%s, %s, %s)", 3, s);
}

JNIEXPORT void JNICALL
Java_org_cocos2dx_lib_ListenerLogin_updateUserInf(JNIEnv *env, jclass cls, jint sex) {
    (void) cls;
    char buf[64];
    snprintf(buf, sizeof buf, "updateUserInf(%d)", (int) sex);
    log_i(env, buf);
}

JNIEXPORT void JNICALL
Java_org_cocos2dx_lib_ListenerPay_nativeAddUserCoin(JNIEnv *env, jclass cls, jstring serial) {
    (void) cls;
    jstring s[] = { serial };
    log_call(env, "nativeAddUserCoin(%s)", 1, s);
}

JNIEXPORT void JNICALL
Java_org_cocos2dx_lib_Cocos2dxActivity_editPurcharse(JNIEnv *env, jclass cls, jint state, jstring serial) {
    (void) cls;
    jstring s[] = { serial };
    char fmt[64];
    snprintf(fmt, sizeof fmt, "editPurcharse(%d, %%s)", (int) state);
    log_call(env, fmt, 1, s);
}

JNIEXPORT void JNICALL
Java_org_cocos2dx_lib_Cocos2dxEditBoxDialog_nativeSetEditTextDialogResult(JNIEnv *env, jclass cls, jstring text) {
    (void) cls;
    jstring s[] = { text };
    log_call(env, "nativeSetEditTextDialogResult(%s)", 1, s);
}
