/*
 * Cancellation data holding a closed cause, a reason and a remark, filled only through setters;
 * there are no getters.
 */
package com.jalmezo.service.model;

/**
 * 取消服务信息
 */
public class CancelInfo {

    private String ClosedCause;
    private String Reason;
    private String Remark;

    public void setClosedCause(String closedCause) {
        this.ClosedCause = closedCause;
    }

    public void setReason(String reason) {
        this.Reason = reason;
    }

    public void setRemark(String remark) {
        this.Remark = remark;
    }
}
