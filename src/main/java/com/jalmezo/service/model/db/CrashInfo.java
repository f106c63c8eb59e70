/*
 * Stores crash reports as rows of the FinalDb table CrashInfo: app id, app version, crash text, a
 * remark and the crash time, all as strings. all returns every stored row as a list, in whatever
 * order findAll gives.
 */
package com.jalmezo.service.model.db;

import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * 异常信息
 * 
 */
@Table(name = "CrashInfo")
public class CrashInfo {

    /**
     * Table key; a plain int that is 0 until set or loaded.
     */
    @Id
    private int id;

    /** 应用ID */
    private String AppId;

    /** App版本 */
    private String AppVersion;

    /** Crash信息 */
    private String Crash;

    /** 附加信息 */
    private String Remark;

    /** 异常时间 */
    private String CrashOn;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAppId() {
        return AppId;
    }

    public void setAppId(String appId) {
        AppId = appId;
    }

    public String getAppVersion() {
        return AppVersion;
    }

    public void setAppVersion(String appVersion) {
        AppVersion = appVersion;
    }

    public String getCrash() {
        return Crash;
    }

    public void setCrash(String crash) {
        Crash = crash;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public String getCrashOn() {
        return CrashOn;
    }

    public void setCrashOn(String crashOn) {
        CrashOn = crashOn;
    }

    /**
     * 所有的CrashInfo
     * 
     * @return List
     */
    public static List<CrashInfo> all(FinalDb db) {
        // No filter or limit is applied, so every crash row is loaded into memory at once; the
        // list comes straight from findAll.
        return db.findAll(CrashInfo.class);
    }
}
