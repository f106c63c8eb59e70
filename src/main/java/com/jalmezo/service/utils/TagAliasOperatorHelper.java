/*
 * Keeps one lazily created helper whose cleanAlias replaces the device's JPush tags with an empty
 * set and logs the code the SDK reports back.
 */
package com.jalmezo.service.utils;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

/**
 * 推送标签与别名操作
 */
public class TagAliasOperatorHelper {

    private static TagAliasOperatorHelper instance = null;

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized TagAliasOperatorHelper getInstance() {
        if (instance == null) {
            instance = new TagAliasOperatorHelper();
        }
        return instance;
    }

    /**
     * 清空推送标签（登出、切换用户时），设备不再收到原用户的推送。The app sets no alias, so
     * emptying the tags set by TagService is what is cleared.
     */
    public void cleanAlias(final Context context) {
        JPushInterface.setTags(context.getApplicationContext(), new HashSet<String>(), new TagAliasCallback() {
            @Override
            public void gotResult(int code, String alias, Set<String> tags) {
                // JPush reports 0 for success; any other code is only logged, not retried.
                MyLog.i(context, "cleanAlias result code:" + code);
            }
        });
    }
}
