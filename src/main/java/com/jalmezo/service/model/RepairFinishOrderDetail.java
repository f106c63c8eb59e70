/*
 * Read-only detail of a finished repair order: document number, service item, a second remark,
 * confirm and buy dates as strings, barcode, product, and the fault with its cause.
 */
package com.jalmezo.service.model;

/**
 * 已完成维修单明细
 */
public class RepairFinishOrderDetail {

    private String DocNo;
    private String ServiceItem;
    private String Remark2;
    /**
     * An int rather than a boolean, so getIsPeriod returns a number.
     */
    private int IsPeriod;
    private String ConfirmOn;
    private String BuyDate;
    private String BarCode;
    private String Product;
    private String ConkOut;
    private String ConkOutCause;

    public String getDocNo() {
        return DocNo;
    }

    public String getServiceItem() {
        return ServiceItem;
    }

    public String getRemark2() {
        return Remark2;
    }

    public int getIsPeriod() {
        return IsPeriod;
    }

    public String getConfirmOn() {
        return ConfirmOn;
    }

    public String getBuyDate() {
        return BuyDate;
    }

    public String getBarCode() {
        return BarCode;
    }

    public String getProduct() {
        return Product;
    }

    public String getConkOut() {
        return ConkOut;
    }

    public String getConkOutCause() {
        return ConkOutCause;
    }
}
