/*
 * Carries the door-visit fee amount for a second on-site visit to an order.
 */
package com.jalmezo.service.model.orderfinish;

/**
 * 二次上门信息bean
 */

public class SecondSite {
    private float CallPrice; //上门费金额

    public float getCallPrice() {
        return CallPrice;
    }

    public void setCallPrice(float callPrice) {
        this.CallPrice = callPrice;
    }
}
