/*
 * Persists an app's last known position as a row of the AppLocation table through FinalDb, and
 * finds that row again by AppId.
 */
package com.jalmezo.service.model.db;

import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * 应用最近一次定位
 */
@Table(name = "AppLocation")
public class AppLocation {

    @Id
    private int id;//系统编号,本地使用

    private String AppId;

    private double Latitude; //纬度

    private double Longitude; //经度

    private String CreateOn;

    private String ModifyOn;

    public void setAppId(String appId) {
        AppId = appId;
    }

    public double getLatitude() {
        return Latitude;
    }

    public void setLatitude(double latitude) {
        Latitude = latitude;
    }

    public double getLongitude() {
        return Longitude;
    }

    public void setLongitude(double longitude) {
        Longitude = longitude;
    }

    public void setCreateOn(String createOn) {
        CreateOn = createOn;
    }

    public void setModifyOn(String modifyOn) {
        ModifyOn = modifyOn;
    }

    /**
     * 按AppId取定位记录，没有时返回null
     */
    public static AppLocation single(FinalDb db, String appId) {
        // Loads every row and scans it in memory, so the cost grows with the table; if several
        // rows share an AppId, the first one returned wins.
        List<AppLocation> list = db.findAll(AppLocation.class);
        if (list != null) {
            for (AppLocation location : list) {
                // Calling equals on the argument means a null appId throws NullPointerException
                // once any row exists, while rows whose AppId is null simply never match.
                if (appId.equals(location.AppId))
                    return location;
            }
        }
        // Reached both when findAll yields null and when no row matches.
        return null;
    }
}
