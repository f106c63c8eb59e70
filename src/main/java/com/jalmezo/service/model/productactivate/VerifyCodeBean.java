/*
 * Write-only request to verify a code read from a device. It carries the code, position, order
 * number, device and phone MAC codes, int activation and server types, user code and service bar
 * code.
 */
package com.jalmezo.service.model.productactivate;

/**
 * A码验证
 */
public class VerifyCodeBean {

    private String Code;
    /**
     * Position fields stay 0.0 unless set.
     */
    private double Latitude;
    private double Longitude;
    private String DocNo;
    private String MacCode;
    /**
     * Shares ActiveType, ServerType, MacCode, PhoneMacCode and ServiceBarCode with ActiveInfoBean,
     * but the classes are unrelated types, so values must be copied field by field.
     */
    private int ActiveType;
    private int ServerType;
    private String UserCode;
    private String PhoneMacCode;
    private String ServiceBarCode;

    public void setCode(String code) {
        this.Code = code;
    }

    public void setLatitude(double latitude) {
        this.Latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.Longitude = longitude;
    }

    public void setDocNo(String docNo) {
        this.DocNo = docNo;
    }

    public void setMacCode(String macCode) {
        this.MacCode = macCode;
    }

    public void setActiveType(int activeType) {
        this.ActiveType = activeType;
    }

    public void setServerType(int serverType) {
        this.ServerType = serverType;
    }

    public void setUserCode(String userCode) {
        this.UserCode = userCode;
    }

    public void setPhoneMacCode(String phoneMacCode) {
        this.PhoneMacCode = phoneMacCode;
    }

    public void setServiceBarCode(String serviceBarCode) {
        this.ServiceBarCode = serviceBarCode;
    }
}
