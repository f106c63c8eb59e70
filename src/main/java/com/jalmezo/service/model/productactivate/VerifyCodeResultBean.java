/*
 * Read-only reply to a code check: a bar code, a B code and an int bar-code type. Note the getter
 * is getBcode, unlike setBCode in ActiveInfoBean.
 */
package com.jalmezo.service.model.productactivate;

/**
 * A码验证结果
 */
public class VerifyCodeResultBean {

    private String BarCode;
    private String Bcode;
    private int ActiveBarCodeType;

    public String getBarCode() {
        return BarCode;
    }

    public String getBcode() {
        return Bcode;
    }

    public int getActiveBarCodeType() {
        return ActiveBarCodeType;
    }
}
