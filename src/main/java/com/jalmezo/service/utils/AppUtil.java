/*
 * Static helpers that start the app through its package's launcher intent and read its version
 * name and version code from the PackageManager. Each helper swallows lookup failures: opening the
 * app then does nothing, and the version readers return a fixed fallback.
 */
package com.jalmezo.service.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppUtil {
    /**
     * openApp:打开APP
     *
     * @param context
     */
    public static void openApp(Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            // The result is null when the package has no launcher activity. The thrown exception
            // is caught straight away, so the method quietly does nothing.
            Intent i = packageManager.getLaunchIntentForPackage("com.jalmezo.service");
            if (i == null) {
                throw new PackageManager.NameNotFoundException();
            }
            i.addCategory(Intent.CATEGORY_LAUNCHER);
            context.startActivity(i);

        } catch (PackageManager.NameNotFoundException e) {
        }
    }

    /**
     * 获取App当前的versionName
     *
     * @param context 上下文
     * @return 版本号字符串
     */
    public static String getAppVersionName(Context context) {
        // Falls back to an empty string when the lookup fails; the update dialog then shows a
        // blank current version.
        String versionName = "";
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            MyLog.i(context, "获取App版本名:" + pi.versionName);
            versionName = pi.versionName;
        } catch (Exception e) {
        }
        return versionName;
    }

    /**
     * 获取App当前的versionCode
     *
     * @param context 上下文
     * @return 版本号
     */
    public static int getAppVersionCode(Context context) {
        // Falls back to 1 when the package lookup fails.
        int versionCode = 1;
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            MyLog.i(context, "获取App版本号:" + pi.versionCode);
            versionCode = pi.versionCode;
        } catch (Exception e) {
        }
        return versionCode;
    }

}
