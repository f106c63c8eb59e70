/*
 * Appointment data: the booked date as a string, a remark, and a reserve code, each with plain
 * getters and setters; the date's format is not checked here.
 */
package com.jalmezo.service.model;

public class BespeakOnBean {
    private String BespeakOn;// 预约日期
    private String Remark;// 预约备注
    private String ReserveCode;

    public String getReserveCode() {
        return ReserveCode;
    }

    public void setReserveCode(String reserveCode) {
        ReserveCode = reserveCode;
    }

    public String getBespeakOn() {
        return BespeakOn;
    }

    public void setBespeakOn(String bespeakOn) {
        BespeakOn = bespeakOn;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }
}
