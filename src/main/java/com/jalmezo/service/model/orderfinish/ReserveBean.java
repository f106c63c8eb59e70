/*
 * Write-only appointment request holding the booked time as a string, a remark and coordinates,
 * with setters but no getters.
 */
package com.jalmezo.service.model.orderfinish;

/**
 * 预约
 */
public class ReserveBean {

    private String BespeakOn;
    private String Remark;
    /**
     * Coordinates that are never set stay 0.0.
     */
    private double Longitude;
    private double Latitude;

    public void setBespeakOn(String bespeakOn) {
        this.BespeakOn = bespeakOn;
    }

    public void setRemark(String remark) {
        this.Remark = remark;
    }

    public void setLongitude(double longitude) {
        this.Longitude = longitude;
    }

    public void setLatitude(double latitude) {
        this.Latitude = latitude;
    }
}
