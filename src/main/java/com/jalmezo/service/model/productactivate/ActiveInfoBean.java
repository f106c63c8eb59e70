/*
 * Write-only payload for one device activation: order number and type, position, device and phone
 * MAC codes, A and B codes, two bar codes, and int activation and server types. Every field is set
 * through a setter, and none can be read back here.
 */
package com.jalmezo.service.model.productactivate;

/**
 * 激活信息
 */
public class ActiveInfoBean {

    private String DocNo;
    private int OrderType;
    /**
     * The coordinate setters are independent, so a coordinate that is never set stays 0.0.
     */
    private double Latitude;
    private double Longitude;
    private String MacCode;
    private String ACode;
    private String BCode;
    private String BarCode;
    private String ServiceBarCode;
    /**
     * ActiveType and ServerType are raw ints; nothing here ties them to ActivateOperationType or
     * checks their range.
     */
    private int ActiveType;
    private String PhoneMacCode;
    private int ServerType;

    public void setDocNo(String docNo) {
        this.DocNo = docNo;
    }

    public void setOrderType(int orderType) {
        this.OrderType = orderType;
    }

    public void setLatitude(double latitude) {
        this.Latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.Longitude = longitude;
    }

    public void setMacCode(String macCode) {
        this.MacCode = macCode;
    }

    public void setACode(String aCode) {
        this.ACode = aCode;
    }

    public void setBCode(String bCode) {
        this.BCode = bCode;
    }

    public void setBarCode(String barCode) {
        this.BarCode = barCode;
    }

    public void setServiceBarCode(String serviceBarCode) {
        this.ServiceBarCode = serviceBarCode;
    }

    public void setActiveType(int activeType) {
        this.ActiveType = activeType;
    }

    public void setPhoneMacCode(String phoneMacCode) {
        this.PhoneMacCode = phoneMacCode;
    }

    public void setServerType(int serverType) {
        this.ServerType = serverType;
    }
}
