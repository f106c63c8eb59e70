/*
 * Lazily created singleton that reads the logged-in user from the App object and exposes that
 * user's fields as strings or as a login flag. Every getter goes through getUserInfo, which casts
 * the application context to App once, caches it, and then re-reads the user on each call, so
 * results follow whatever App currently holds. The string getters swallow exceptions and fall back
 * to "", so a missing user yields "" rather than a crash. clear signs the user out, passes it to
 * UserChangeManger.saveUser and then drops the static reference.
 */
package com.jalmezo.service.utils.db;

import android.content.Context;

import com.jalmezo.service.App;
import com.jalmezo.service.model.UserInfo;
import com.jalmezo.service.utils.other.UserChangeManger;

/**
 * <p>
 * 功能描述: 登录用户相关工具类
 */
public class UserInfoManager {

    private static UserInfoManager userInfoManager = null;

    private static UserInfo userInfo = null;

    private App app = null;

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static UserInfoManager getInstance() {
        if (userInfoManager == null)
            userInfoManager = new UserInfoManager();
        return userInfoManager;
    }

    /**
     * 清空User的全局变量
     */
    public void clear(Context context) {
        try {
            // If no user is available this throws a NullPointerException, which is printed below,
            // and the save and reset steps are skipped.
            getUserInfo(context).signOut();
            UserChangeManger.saveUser(getUserInfo(context));
            userInfo = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取当前登录的用户对象
     */
    public UserInfo getUserInfo(Context context) {
        try {
            // The App is cached after the first cast, so later calls ignore which Context is
            // passed; a non-App application throws ClassCastException here, which is caught and
            // yields null.
            if (app == null)
                app = (App) context.getApplicationContext();
            // Stores the user in the static field as well as returning it.
            return userInfo = app.getUserInfo();
        } catch (Exception e) {
            e.printStackTrace();
            userInfo = null;
        }
        return userInfo;
    }

    /**
     * 获取当前登录人员的姓名
     */
    public String getEmployeeName(Context context) {
        String result = "";
        try {
            // A null user makes this throw, and the empty default is returned instead.
            result = getUserInfo(context).getUserName();
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * Id
     */
    public String getEmployeeGuid(Context context) {
        String result = "";
        try {
            result = getUserInfo(context).getUserId();
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * 获取当前登录人员的编号
     */
    public String getEmployeeCode(Context context) {
        String result = "";
        try {
            result = getUserInfo(context).getCode();
        } catch (Exception e) {

        }
        return result;
    }

    //Id
    public String getOrganizationGuid(Context context) {
        String result = "";
        try {
            // Same source as getGroupGuid; both return the group id.
            result = getUserInfo(context).getGroupId();
        } catch (Exception e) {

        }
        return result;
    }

    public String getGroupGuid(Context context) {
        String result = "";
        try {
            result = getUserInfo(context).getGroupId();
        } catch (Exception e) {

        }
        return result;
    }

    public String getOpenIMAppKey(Context context) {
        String result = "";
        try {
            result = getUserInfo(context).getOpenIMAppKey();
        } catch (Exception e) {

        }
        return result;
    }

    public String getEServiceKey(Context context) {
        String result = "";
        try {
            result = getUserInfo(context).getEServiceKey();
        } catch (Exception e) {

        }
        return result;
    }

    //登录用户名 实际上为code
    public String getLoginName(Context context) {
        String result = "";
        try {
            // Returns the same code as getEmployeeCode.
            result = getUserInfo(context).getCode();
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * 判断是否登录
     */
    public boolean getUserType(Context context) {
        boolean result = false;
        try {
            // The null check stops the second call from throwing, so a missing user gives false.
            if (getUserInfo(context) != null)
                result = getUserInfo(context).isLogin();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
