/*
 * Holds process-wide state: a static reference to the running Application, the cached current
 * user, two lazily opened FinalDb databases and the app's storage directories. onCreate must run
 * first, because getSuperContext, isAppOnForeground and hasGetLocationPermission all read the
 * static reference, which is null until then. Third-party SDKs are started later through
 * initOption rather than in onCreate. Any uncaught exception on any thread is stored as a
 * CrashInfo row in the business database, ExceptionActivity is started in a new cleared task, and
 * the process is then killed.
 */
package com.jalmezo.service;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.support.v4.content.ContextCompat;

import com.baidu.mapapi.SDKInitializer;
import com.bumptech.glide.Glide;
import com.jalmezo.service.listener.OnAppForegroundListener;
import com.jalmezo.service.model.UserInfo;
import com.jalmezo.service.model.db.CrashInfo;
import com.jalmezo.service.utils.AppUtil;
import com.jalmezo.service.utils.DateUtils;
import com.jalmezo.service.utils.MyLog;
import com.jalmezo.service.utils.http.RequestUrl;
import com.jalmezo.service.utils.other.UserChangeManger;
import com.jalmezo.service.widget.activity.ExceptionActivity;
import com.umeng.commonsdk.UMConfigure;

import net.tsz.afinal.FinalDb;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

public class App extends Application {

    /**
     * Kept under getDbDir rather than the default database location, so a downloaded file can be
     * dropped into that folder and opened by name.
     */
    private static final String BASE_DB_NAME = "base2.db";
    /**
     * Opened by name only; saveCrash also writes crash records here.
     */
    private static final String BUSINESS_DB_NAME = "business.db";

    /**
     * Assigned at the start of onCreate; every static method in this class dereferences it without
     * a null check.
     */
    private static App superContext = null;

    /**
     * GpsService sets this while it runs, so BaseActivity starts it only once.
     */
    public boolean GpsRunning = false;

    /**
     * Null means reload on the next getUserInfo; when no user is stored it stays null, so each
     * call reloads again.
     */
    private UserInfo userInfo = null;
    /**
     * Both databases are opened on first request and the same instance is returned afterwards.
     */
    private FinalDb baseDb = null;
    private FinalDb businessDb = null;
    /**
     * Only initOption sets this, and nothing in this class resets it.
     */
    private boolean optionInited = false;
    private OnAppForegroundListener onAppForegroundListener = null;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed here, before onCreate, so classes from secondary dex files can be loaded by
        // anything that runs at startup.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else in onCreate so that the static helpers can be used from this
        // point on.
        superContext = this;
        RequestUrl.initialize(this, Config.AppId, Config.AppKey, AppUtil.getAppVersionName(this));
        // Replaces the default handler without chaining to it, so the process ends through
        // killProcess after saveCrash rather than through the system's own crash handling.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                saveCrash(ex);
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });
    }

    public static App getSuperContext() {
        return superContext;
    }

    /**
     * 沙箱环境
     */
    public int getkDevelopType() {
        return 3;
    }

    /**
     * Called by LoadResActivity in its own process. MultiDex is already installed in
     * attachBaseContext, so nothing waits for it.
     */
    public void installFinish(Application application) {
    }

    /**
     * 第三方SDK在第一个界面获得焦点后初始化
     */
    public boolean isOptionInited() {
        return optionInited;
    }

    public void initOption() {
        // The flag is set before the SDK calls, so if one of them throws, isOptionInited already
        // reports true.
        optionInited = true;
        JPushInterface.init(this);
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);
        // The map SDK needs both fine and coarse location granted; without them it is skipped in
        // this call.
        if (hasGetLocationPermission()) {
            SDKInitializer.initialize(this);
        }
    }

    /*--------------------------------
     * 用户
    --------------------------------*/

    /**
     * The selected user, signed out when its login flag is cleared; null when no user is stored.
     */
    public UserInfo getUserInfo() {
        // Only an unset cache triggers a load from UserChangeManger; once a user is cached,
        // changes in storage show up only after refreshUserInfo.
        if (userInfo == null) {
            refreshUserInfo();
        }
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * The stored record of the selected user, with its last code and password, logged in or not.
     */
    public UserInfo getLoginUserInfo() {
        return UserChangeManger.getLoginUser();
    }

    public void refreshUserInfo() {
        UserInfo user = UserChangeManger.getLoginUser();
        // The signed-out state is applied to the in-memory copy, so callers get a record whose
        // login flag is false instead of null.
        if (user != null && !user.isHasLogin()) {
            user.signOut();
        }
        userInfo = user;
    }

    public void signOut() {
        // The flag is saved before refreshUserInfo re-reads the stored user; in the reverse order
        // the refresh would still see the old logged-in flag.
        UserInfo user = getLoginUserInfo();
        if (user != null) {
            user.setHasLogin(false);
            UserChangeManger.saveUser(user);
        }
        refreshUserInfo();
    }

    /*--------------------------------
     * 数据库
    --------------------------------*/

    public FinalDb getBusinessDb() {
        // Not guarded against concurrent first calls; each caller after the first gets the cached
        // instance.
        if (businessDb == null) {
            businessDb = FinalDb.create(this, BUSINESS_DB_NAME);
        }
        return businessDb;
    }

    /**
     * The offline base database downloaded by DbUpdateUtil into getDbDir().
     */
    public FinalDb getBaseDb() {
        if (baseDb == null) {
            // Opened from getDbDir; after setBaseDb clears the reference, the next call opens the
            // file again.
            baseDb = FinalDb.create(this, getDbDir(), BASE_DB_NAME);
        }
        return baseDb;
    }

    /**
     * The base database file is being replaced; the next getBaseDb opens the new file.
     */
    public void setBaseDb() {
        baseDb = null;
    }

    public String getDbDir() {
        // The result of mkdirs is ignored; when the folder already exists it returns false, and
        // the path is returned either way.
        File dir = new File(getFilesDir(), "db");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /*--------------------------------
     * 目录
    --------------------------------*/

    public File getDataDirectory(Context context) {
        // getExternalFilesDir returns null when shared storage is unavailable, so the method falls
        // back to internal storage and does not return null itself.
        File dir = context.getExternalFilesDir(null);
        return dir != null ? dir : context.getFilesDir();
    }

    /**
     * 工单照片目录，没有外置存储时为null
     */
    public File getOrderPhotoDir() {
        // Unlike getDataDirectory there is no internal fallback here; the result is null when
        // external storage is missing or the folder cannot be created.
        File external = getExternalFilesDir(null);
        return external == null ? null : makeDir(new File(external, "OrderPhoto"));
    }

    public File getApkDir() {
        // May return null when the apk folder cannot be created.
        return makeDir(new File(getDataDirectory(this), "apk"));
    }

    private File makeDir(File dir) {
        // An existing folder is returned without calling mkdirs; otherwise null is returned when
        // creation fails.
        return dir.exists() || dir.mkdirs() ? dir : null;
    }

    public void clearDiskCache() {
        // Glide requires clearMemory on the main thread and clearDiskCache off it, so the disk
        // part runs on a new thread and finishes after this method returns.
        Glide.get(this).clearMemory();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(App.this).clearDiskCache();
            }
        }).start();
    }

    public String getUserAgent() {
        // For example, version name 2.1.0 on Android 9 with model X1 gives "JalmezoService/2.1.0
        // (Android 9; X1)".
        return "JalmezoService/" + AppUtil.getAppVersionName(this) + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
    }

    /*--------------------------------
     * 前后台与权限
    --------------------------------*/

    public static boolean isAppOnForeground() {
        // getRunningAppProcesses may return null, which is treated as not in the foreground.
        ActivityManager activityManager = (ActivityManager) superContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // Only the process named exactly like the package counts; other processes of the
                // app are skipped, and the first match decides the result.
                if (process.processName.equals(superContext.getPackageName())) {
                    return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
    }

    public static boolean hasGetLocationPermission() {
        // Both permissions must be granted; either one alone returns false.
        return ContextCompat.checkSelfPermission(superContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(superContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public OnAppForegroundListener getOnAppForegroundListener() {
        return onAppForegroundListener;
    }

    public void setOnAppForegroundListener(OnAppForegroundListener onAppForegroundListener) {
        this.onAppForegroundListener = onAppForegroundListener;
    }

    /**
     * 保存异常信息，ExceptionActivity上传后删除
     */
    private void saveCrash(Throwable ex) {
        // The stack trace is rendered to a string once and used for both the log and the stored
        // record.
        StringWriter writer = new StringWriter();
        ex.printStackTrace(new PrintWriter(writer));
        MyLog.e(this, writer.toString());
        // Any failure while building or saving the record is caught, so ExceptionActivity is still
        // started.
        try {
            CrashInfo crash = new CrashInfo();
            crash.setAppId(Config.AppId);
            crash.setAppVersion(AppUtil.getAppVersionName(this));
            crash.setCrash(writer.toString());
            crash.setRemark(Build.MODEL + " Android " + Build.VERSION.RELEASE);
            crash.setCrashOn(DateUtils.getCurrentTimestamp());
            getBusinessDb().save(crash);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(this, ExceptionActivity.class);
        intent.putExtra(getString(R.string.INTENT_KEY_EXCEPTION_TYPE), 0);
        // NEW_TASK is needed to start an activity from the Application context; CLEAR_TASK removes
        // the activities left in that task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }
}
