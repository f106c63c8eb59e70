/*
 * Groups the inputs of a product bar-code lookup: the document, brand, product and service type
 * identifiers, an order type code, the bar code and a PK number. The fields have getters and
 * setters with no checks, so unset strings read as null and unset ints read as 0.
 */
package com.jalmezo.service.model.orderfinish;

/**
 * 产品条码查询bean
 */

public class ProductBarCodeBean {
    private String DocGuid;//单据号
    private String BrandGuid;//品牌号
    private String ProductGuid;//产品guid
    private String ServiceTypeGuid;//服务类型
    private int OrderType;
    private String BarCode;//条码
    /**
     * Primitive int, so an unset key reads as 0 rather than null.
     */
    private int PK;

    public String getProductGuid() {
        return ProductGuid;
    }

    public void setProductGuid(String productGuid) {
        ProductGuid = productGuid;
    }

    public String getServiceTypeGuid() {
        return ServiceTypeGuid;
    }

    public void setServiceTypeGuid(String serviceTypeGuid) {
        ServiceTypeGuid = serviceTypeGuid;
    }

    public String getDocGuid() {
        return DocGuid;
    }

    public void setDocGuid(String docGuid) {
        DocGuid = docGuid;
    }

    public int getOrderType() {
        return OrderType;
    }

    public void setOrderType(int orderType) {
        OrderType = orderType;
    }

    public String getBrandGuid() {
        return BrandGuid;
    }

    public void setBrandGuid(String brandGuid) {
        BrandGuid = brandGuid;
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

    public void setPK(int PK) {
        this.PK = PK;
    }
}
