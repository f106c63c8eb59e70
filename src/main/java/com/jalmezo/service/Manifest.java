/*
 * Holds two custom permission name strings, both under the app's package prefix.
 */
package com.jalmezo.service;

public final class Manifest {

    public static final class permission {
        public static final String JPUSH_MESSAGE ="com.jalmezo.service.permission.JPUSH_MESSAGE";
        public static final String MIPUSH_RECEIVE = "com.jalmezo.service.permission.MIPUSH_RECEIVE";
    }
}
