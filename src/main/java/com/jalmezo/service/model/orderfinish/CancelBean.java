/*
 * Write-only body for cancelling a service: closing cause, reason, remark and current coordinates,
 * with setters but no getters.
 */
package com.jalmezo.service.model.orderfinish;

/**
 * 取消服务
 */
public class CancelBean {

    private String ClosedCause;
    private String Reason;
    private String Remark;
    /**
     * Unset coordinates stay 0.0, so they cannot be told apart from a real point at zero.
     */
    private double Longitude;
    private double Latitude;

    public void setClosedCause(String closedCause) {
        this.ClosedCause = closedCause;
    }

    public void setReason(String reason) {
        this.Reason = reason;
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
