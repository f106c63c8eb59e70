/*
 * Converts between JSON and objects through one Gson instance reused by both calls.
 */
package com.jalmezo.service.utils;

import com.google.gson.Gson;

/**
 * Gson工具
 */
public class GsonUtil {

    private static final Gson gson = new Gson();

    public static <T> T fromJson(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }
}
