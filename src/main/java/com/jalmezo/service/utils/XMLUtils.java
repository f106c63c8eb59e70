/*
 * Offers static helpers over the default preferences and named preferences files, each opened
 * afresh on every call. Every setter commits at once on the calling thread, so the value is on
 * disk when it returns. The default preferences also hold the push-tag and OpenIM flags, so
 * clearDefaultPreferences resets them too.
 */
package com.jalmezo.service.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.jalmezo.service.Config;

/**
 * 偏好设置读写
 * The default preferences hold the logged-in user's values and are cleared at logout. The mode,
 * the base-database version (file "app_config") and the marked app version (LastUserPreferences)
 * are kept across logouts.
 */
public class XMLUtils {

    /**
     * Holds the online mode and the base-database version name; clearDefaultPreferences does not
     * touch this file.
     */
    private static final String APP_CONFIG = "app_config";
    private static final String KEY_ONLINE_MODE = "online_mode";
    private static final String KEY_APP_VERSION_NAME = "app_version_name";
    private static final String KEY_JPUSH_TAG = "jpush_tag_set";
    private static final String KEY_OPENIM_INITED = "openim_inited";

    private static SharedPreferences getDefault(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    private static SharedPreferences get(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        // A missing key reads as "".
        return getDefault(context).getString(key, "");
    }

    public static void setString(Context context, String key, String value) {
        // commit blocks until the write finishes, which matters if this is called on the main
        // thread.
        getDefault(context).edit().putString(key, value).commit();
    }

    /**
     * Reads a named file rather than the default preferences, again with "" for a missing key.
     */
    public static String getString(Context context, String name, String key) {
        return get(context, name).getString(key, "");
    }

    public static void setString(Context context, String name, String key, String value) {
        get(context, name).edit().putString(key, value).commit();
    }

    /**
     * A missing key reads as false.
     */
    public static boolean getBoolean(Context context, String name, String key) {
        return get(context, name).getBoolean(key, false);
    }

    public static void setBoolean(Context context, String name, String key, boolean value) {
        get(context, name).edit().putBoolean(key, value).commit();
    }

    /**
     * 清空默认偏好设置（登出时）
     */
    public static void clearDefaultPreferences(Context context) {
        // This also removes jpush_tag_set and openim_inited, so both read false after logout.
        getDefault(context).edit().clear().commit();
    }

    /**
     * 是否在线模式，默认在线
     */
    public static boolean isOnlineMode(Context context) {
        // With no stored value the app counts as online.
        return get(context, APP_CONFIG).getBoolean(KEY_ONLINE_MODE, true);
    }

    public static void setOnlineMode(Context context) {
        get(context, APP_CONFIG).edit().putBoolean(KEY_ONLINE_MODE, true).commit();
    }

    public static void setOfflineMode(Context context) {
        get(context, APP_CONFIG).edit().putBoolean(KEY_ONLINE_MODE, false).commit();
    }

    /**
     * 基础数据库对应的应用版本名，未保存时为""
     */
    public static String getAppVersionName(Context context) {
        // Until a version is saved this is "", which matches no real version name.
        return get(context, APP_CONFIG).getString(KEY_APP_VERSION_NAME, "");
    }

    public static void saveAppVersionName(Context context, String versionName) {
        get(context, APP_CONFIG).edit().putString(KEY_APP_VERSION_NAME, versionName).commit();
    }

    /**
     * 记录的当前版本名是否为最新版本名
     */
    public static boolean isCurrentAppVersion(Context context) {
        // A value never marked reads as "", so this stays false until markCurrentAppVersion has
        // run once.
        return Config.APP_VERSION_NAME.equals(
                getString(context, Config.LastUserPreferences, Config.APP_CURRENT_VERSION_NAME));
    }

    public static void markCurrentAppVersion(Context context) {
        setString(context, Config.LastUserPreferences, Config.APP_CURRENT_VERSION_NAME, Config.APP_VERSION_NAME);
    }

    /**
     * 推送标签是否已上传
     */
    public static boolean isJpushTagSet(Context context) {
        // False when never written, and again after clearDefaultPreferences.
        return getDefault(context).getBoolean(KEY_JPUSH_TAG, false);
    }

    public static void setJpushTag(Context context, boolean isSet) {
        getDefault(context).edit().putBoolean(KEY_JPUSH_TAG, isSet).commit();
    }

    /**
     * False when never written, and again after clearDefaultPreferences.
     */
    public static boolean isOpenImInited(Context context) {
        return getDefault(context).getBoolean(KEY_OPENIM_INITED, false);
    }
}
