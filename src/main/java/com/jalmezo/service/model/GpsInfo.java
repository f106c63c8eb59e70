/*
 * Position report holding a user type, an employee ID, and latitude and longitude as doubles; it
 * is filled only through setters and has no getters.
 */
package com.jalmezo.service.model;

import com.jalmezo.service.enumerate.UserTypeEnum;

/**
 * 上传的GPS位置
 */
public class GpsInfo {

    private UserTypeEnum UserType;
    private String EmployeeID;
    private double Latitude;
    private double Longitude;

    public void setUserType(UserTypeEnum userType) {
        this.UserType = userType;
    }

    public void setEmployeeID(String employeeID) {
        this.EmployeeID = employeeID;
    }

    public void setLatitude(double latitude) {
        this.Latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.Longitude = longitude;
    }
}
