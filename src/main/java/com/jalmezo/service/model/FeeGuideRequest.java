/*
 * Holds a document guid and an order type string for a request. Both fields start null and are
 * read and written only through their accessors.
 */
package com.jalmezo.service.model;

public class FeeGuideRequest {
    private String docGuid;
    private String orderType;

    public String getDocGuid() {
        return docGuid;
    }

    public void setDocGuid(String docGuid) {
        this.docGuid = docGuid;
    }

    public String getOrderType() {
        return orderType;

    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }
}
