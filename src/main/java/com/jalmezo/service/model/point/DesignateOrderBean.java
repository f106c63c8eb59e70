/*
 * Request to assign a work order: order id, order type, target org id and whether to send an SMS,
 * each with a getter and setter.
 */
package com.jalmezo.service.model.point;

/**
 * 指派工单
 */
public class DesignateOrderBean {

    private String OrderId;
    private int OrderType;
    private String OrgId;
    /**
     * The accessors are isSendSms and setSendSms rather than matching the field name, and the flag
     * defaults to false.
     */
    private boolean IsSendSms;

    public String getOrderId() {
        return OrderId;
    }

    public void setOrderId(String orderId) {
        this.OrderId = orderId;
    }

    public int getOrderType() {
        return OrderType;
    }

    public void setOrderType(int orderType) {
        this.OrderType = orderType;
    }

    public String getOrgId() {
        return OrgId;
    }

    public void setOrgId(String orgId) {
        this.OrgId = orgId;
    }

    public boolean isSendSms() {
        return IsSendSms;
    }

    public void setSendSms(boolean sendSms) {
        this.IsSendSms = sendSms;
    }
}
