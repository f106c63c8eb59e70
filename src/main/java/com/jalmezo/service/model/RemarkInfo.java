/*
 * Holds only a remark string, set through setRemark.
 */
package com.jalmezo.service.model;

/**
 * 退单备注
 */
public class RemarkInfo {

    private String Remark;

    public void setRemark(String remark) {
        this.Remark = remark;
    }
}
