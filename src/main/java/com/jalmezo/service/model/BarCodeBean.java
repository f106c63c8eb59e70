/*
 * Request data for a barcode lookup: how the code was entered, the barcode text, and a
 * product-model ID.
 */
package com.jalmezo.service.model;

public class BarCodeBean {
    /**
     * Mode is a String, so compare it with "0" or "1" as text, not as numbers.
     */
    private String Mode; // 类型 0：扫描；1.输入
    private String BarCode; // 条形码
    private int PK; // 产品型号ID

    public String getMode() {
        return Mode;
    }

    public void setMode(String mode) {
        Mode = mode;
    }

    public String getBarCode() {
        return BarCode;
    }

    public void setBarCode(String barCode) {
        BarCode = barCode;
    }

    public int getPK() {
        return PK;
    }

    public void setPK(int pK) {
        PK = pK;
    }
}
