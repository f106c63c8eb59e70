/*
 * Serializable holder for upgrade details: version name, update text, download address and an apk
 * flag. The strings start empty and the flag starts false, so a fresh object returns empty strings
 * rather than null.
 */
package com.jalmezo.service.model;

import java.io.Serializable;

/**
 * 升级信息
 */
public class UpdateMessage implements Serializable {

    /** 版本名称 */
    private String VersionName = "";

    /** 升级信息 */
    private String UpdateInfo = "";

    /** 新版本地址 */
    private String AppUrl = "";

    /**
     * Starts false; read by isApk and written by setApk.
     */
    private boolean IsApk = false;

    public String getVersionName() {
        return VersionName;
    }

    public void setVersionName(String versionName) {
        VersionName = versionName;
    }

    public String getUpdateInfo() {
        return UpdateInfo;
    }

    public void setUpdateInfo(String updateInfo) {
        UpdateInfo = updateInfo;
    }

    public String getAppUrl() {
        return AppUrl;
    }

    public void setAppUrl(String appUrl) {
        AppUrl = appUrl;
    }

    public boolean isApk() {
        return IsApk;
    }

    public void setApk(boolean apk) {
        IsApk = apk;
    }
}
