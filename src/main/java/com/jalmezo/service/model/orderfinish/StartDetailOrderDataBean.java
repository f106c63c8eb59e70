/*
 * Read-only locator for one work order: the list it belongs to, its order type and its id, with
 * getters only.
 */
package com.jalmezo.service.model.orderfinish;

/**
 * 工单所在列表
 */
public class StartDetailOrderDataBean {

    private int OrderListType;
    private int OrderType;
    private String OrderGuid;

    public int getOrderListType() {
        return OrderListType;
    }

    public int getOrderType() {
        return OrderType;
    }

    public String getOrderGuid() {
        return OrderGuid;
    }
}
