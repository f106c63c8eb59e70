/*
 * Plain holder for one crash report: app ID, app version, error text, a free-form remark and the
 * time of the crash. All are kept as strings with getters and setters and no validation. Because
 * CrashOn is text, its date format is whatever the caller writes.
 */
package com.jalmezo.service.model;

public class CrashInfo2 {

    private String AppId;//	String	程序ID
    private String AppVersion;//	String	AppVersion
    private String Crash;//	String	系统错误信息
    private String Remark;//	String	错误备注（比如打开的模块名称什么之类的）
    private String CrashOn;//	String	错误发生的时间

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
}
