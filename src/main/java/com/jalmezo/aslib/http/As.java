/*
 * Loads the as-jni native library when the class first initializes and exposes two static native
 * methods that return strings.
 */
package com.jalmezo.aslib.http;

public class As {

    static {
        System.loadLibrary("as-jni");
    }

    public static native String a(String str);
    public static native String b();
}
