/*
 * Read-only record of one past work order with document, customer, address, product and used-part
 * fields. It has getters only and no setters or constructor arguments, so every field stays null
 * unless filled by something outside the class.
 */
package com.jalmezo.service.model.histroy;

import java.util.List;

/**
 * 历史工单明细
 */
public class HistroyOrderDetail {

    private String DocType;
    private String DocNo;
    private String AcceptName;
    private String ServerDate;
    private String ConsumerName;
    /**
     * Phone and Tel are separate fields, and either may be null on its own.
     */
    private String Phone;
    private String Tel;
    /**
     * The address is held as plain names in four strings, not as codes like AddressBean.
     */
    private String Province;
    private String City;
    private String Area;
    private String Address;
    private String ProductName;
    private String ProductType;
    /**
     * BuyDate and ServerDate are kept as raw strings; nothing here parses or checks them.
     */
    private String BuyDate;
    private String BarCode;
    /**
     * getParts hands back the held list itself, so changes made through it show up in this object;
     * it may be null rather than empty.
     */
    private List<HistroyOrderPart> Parts;

    public String getDocType() {
        return DocType;
    }

    public String getDocNo() {
        return DocNo;
    }

    public String getAcceptName() {
        return AcceptName;
    }

    public String getServerDate() {
        return ServerDate;
    }

    public String getConsumerName() {
        return ConsumerName;
    }

    public String getPhone() {
        return Phone;
    }

    public String getTel() {
        return Tel;
    }

    public String getProvince() {
        return Province;
    }

    public String getCity() {
        return City;
    }

    public String getArea() {
        return Area;
    }

    public String getAddress() {
        return Address;
    }

    public String getProductName() {
        return ProductName;
    }

    public String getProductType() {
        return ProductType;
    }

    public String getBuyDate() {
        return BuyDate;
    }

    public String getBarCode() {
        return BarCode;
    }

    public List<HistroyOrderPart> getParts() {
        return Parts;
    }
}
