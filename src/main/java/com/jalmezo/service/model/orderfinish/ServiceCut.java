/*
 * Write-only request for stopping a service: an int pay type and coordinates, each defaulting to 0
 * when unset.
 */
package com.jalmezo.service.model.orderfinish;

/**
 * 服务中止
 */
public class ServiceCut {

    private int PayType;
    private double Longitude;
    private double Latitude;

    public void setPayType(int payType) {
        this.PayType = payType;
    }

    public void setLongitude(double longitude) {
        this.Longitude = longitude;
    }

    public void setLatitude(double latitude) {
        this.Latitude = latitude;
    }
}
