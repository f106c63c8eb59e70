/* Stand-in for the app's native library "as-jni" (com.jalmezo.aslib.http.As).
 * a(s) returns the lower-case hex MD5 of the UTF-8 bytes of s, computed through
 * java.security.MessageDigest. b() is not called by the app and stays unbound. */
#include <jni.h>
#include <stdio.h>

JNIEXPORT jstring JNICALL Java_com_jalmezo_aslib_http_As_a(JNIEnv *env, jclass cls, jstring s) {
    jclass stringClass = (*env)->FindClass(env, "java/lang/String");
    jmethodID getBytes = (*env)->GetMethodID(env, stringClass, "getBytes", "(Ljava/lang/String;)[B");
    jbyteArray bytes = (*env)->CallObjectMethod(env, s, getBytes, (*env)->NewStringUTF(env, "UTF-8"));
    if ((*env)->ExceptionCheck(env)) return NULL;
    jclass digestClass = (*env)->FindClass(env, "java/security/MessageDigest");
    jmethodID getInstance = (*env)->GetStaticMethodID(env, digestClass, "getInstance",
            "(Ljava/lang/String;)Ljava/security/MessageDigest;");
    jobject md = (*env)->CallStaticObjectMethod(env, digestClass, getInstance, (*env)->NewStringUTF(env, "MD5"));
    if ((*env)->ExceptionCheck(env)) return NULL;
    jmethodID digest = (*env)->GetMethodID(env, digestClass, "digest", "([B)[B");
    jbyteArray hash = (*env)->CallObjectMethod(env, md, digest, bytes);
    if ((*env)->ExceptionCheck(env)) return NULL;
    jsize n = (*env)->GetArrayLength(env, hash);
    jbyte *h = (*env)->GetByteArrayElements(env, hash, NULL);
    char hex[65];
    for (jsize i = 0; i < n && i < 32; i++) sprintf(hex + 2 * i, "%02x", (unsigned char) h[i]);
    hex[2 * (n < 32 ? n : 32)] = 0;
    (*env)->ReleaseByteArrayElements(env, hash, h, JNI_ABORT);
    return (*env)->NewStringUTF(env, hex);
}
