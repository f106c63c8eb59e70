/*
 * Request body carrying only the MAC code of the device to self-test.
 */
package com.jalmezo.service.model.productactivate;

/**
 * 设备自检
 */
public class SelfTestBean {

    private String MacCode;

    public void setMacCode(String macCode) {
        this.MacCode = macCode;
    }
}
