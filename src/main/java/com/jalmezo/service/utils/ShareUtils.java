/*
 * Reads and writes SharedPreferences through one shared instance that holds the current
 * preferences file and its editor. resetShare must be called before any set, get, commit or clear;
 * until then both fields are null and those calls throw NullPointerException. The file and editor
 * are shared by every caller, so a resetShare anywhere switches them for all.
 */
package com.jalmezo.service.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalmezo.service.App;
import com.jalmezo.service.Config;

/**
 * SharedPreferences工具
 * resetShare() picks the preferences file and starts a new edit; set() calls are kept until
 * commit(), and a later resetShare() drops those not committed.
 */
public class ShareUtils {

    private static ShareUtils instance = null;

    private SharedPreferences share = null;
    private SharedPreferences.Editor editor = null;

    public static synchronized ShareUtils getInstance() {
        // Only this method is synchronized; the others are not.
        if (instance == null) {
            instance = new ShareUtils();
        }
        return instance;
    }

    /**
     * 使用默认的偏好文件
     */
    public ShareUtils resetShare() {
        return resetShare(Config.UserPreferences);
    }

    public ShareUtils resetShare(String name) {
        share = App.getSuperContext().getSharedPreferences(name, Context.MODE_PRIVATE);
        // A new editor replaces the old one, so set() values not yet committed are dropped.
        editor = share.edit();
        return this;
    }

    public ShareUtils set(String key, String value) {
        editor.putString(key, value);
        return this;
    }

    public ShareUtils set(String key, int value) {
        editor.putInt(key, value);
        return this;
    }

    public ShareUtils set(String key, boolean value) {
        editor.putBoolean(key, value);
        return this;
    }

    public boolean commit() {
        // commit writes to disk synchronously and returns false if the write failed.
        return editor.commit();
    }

    /**
     * 清空当前偏好文件（立即生效）
     */
    public boolean clear() {
        // An editor applies clear before its other edits, so values from pending set() calls are
        // kept and saved by this commit.
        return editor.clear().commit();
    }

    public String getString(String key) {
        // A missing key reads as "".
        return share.getString(key, "");
    }

    public String getString(String key, String defValue) {
        return share.getString(key, defValue);
    }

    public int getInt(String key) {
        return share.getInt(key, 0);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return share.getBoolean(key, defValue);
    }
}
