/*
 * Extra data sent with a push: operation type, employee ID, order type and order GUID.
 */
package com.jalmezo.service.model;

/**
 * 推送附加数据
 */
public class PushData {

    /**
     * Boxed Integer, so getOperationType can return null, unlike the int OrderType.
     */
    private Integer OperationType;
    private String EmployeeId;
    private int OrderType;
    private String OrderGuid;

    public Integer getOperationType() {
        return OperationType;
    }

    public String getEmployeeId() {
        return EmployeeId;
    }

    public int getOrderType() {
        return OrderType;
    }

    public String getOrderGuid() {
        return OrderGuid;
    }
}
