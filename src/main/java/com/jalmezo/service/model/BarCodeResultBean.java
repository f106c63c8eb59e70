/*
 * Result of a barcode lookup: product, model, spec, category and brand with their GUIDs, the
 * warranty type, the dates behind the in- or out-of-warranty decision, and overdue information. It
 * only stores values; no warranty judgement or warning is computed here from Overdue and
 * OverdueDay. Every field has a plain getter and setter with no checks.
 */
package com.jalmezo.service.model;

public class BarCodeResultBean {
    private String BarCode;// 条形码
    private String BrandName; // 品牌名称
    /**
     * ConfirmOn, ProductionDate and BuyDate are kept as text; any parsing or date format is up to
     * the code that reads them.
     */
    private String ConfirmOn; // 保内保外的判定的日期
    private String ProductGuid; // 产品GUID
    private String ProductName; // 型号名称
    private String ProductSPECS; // 规格
    private String ProductType; // 产品类别
    private String ProductTypeGuid; // 产品类别GUID
    private String BrandGuid; // 品牌GUID
    private String AgreeType;// 保修类型名称
    private String AgreeTypeGuid; // 质保类型ID，关联T_BASE_AGREETYPE表
    private String ProductionDate; // 扫描条形码取得的产品生成日期
    private String BuyDate; // 扫描条形码取得的产品购买日期
    /**
     * Boxed Boolean, so it can be null when no value was set, which is distinct from false;
     * assigning getOverdue() to a primitive boolean in that case throws NullPointerException.
     */
    private Boolean Overdue; // 扫描条形码中产品品牌质保超期，超期：true，未超期：false
    /**
     * Following the field's comment, a negative value goes with Overdue true, and a warning
     * applies when OverdueDay > -60 or the product is not overdue. For example, 30 days overdue
     * gives -30 > -60, so a warning; -90 fails that test. Being an int, it reads 0 when unset.
     */
    private int OverdueDay; // 扫描条形码中产品品牌质保超期天数，Overdue为true时，OverdueDay为负数（得出超期时），OverdueDay>-60 或是未超期（得出相差天数）时告警

    public String getBrandGuid() {
        return BrandGuid;
    }

    public void setBrandGuid(String brandGuid) {
        BrandGuid = brandGuid;
    }

    public String getBrandName() {
        return BrandName;
    }

    public void setBrandName(String brandName) {
        BrandName = brandName;
    }

    public String getConfirmOn() {
        return ConfirmOn;
    }

    public void setConfirmOn(String confirmOn) {
        ConfirmOn = confirmOn;
    }


    public String getProductGuid() {
        return ProductGuid;
    }

    public void setProductGuid(String productGuid) {
        ProductGuid = productGuid;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String productName) {
        ProductName = productName;
    }

    public String getProductSPECS() {
        return ProductSPECS;
    }

    public void setProductSPECS(String productSPECS) {
        ProductSPECS = productSPECS;
    }

    public String getProductType() {
        return ProductType;
    }

    public void setProductType(String productType) {
        ProductType = productType;
    }

    public String getProductTypeGuid() {
        return ProductTypeGuid;
    }

    public void setProductTypeGuid(String productTypeGuid) {
        ProductTypeGuid = productTypeGuid;
    }


    public String getBarCode() {
        return BarCode;
    }

    public void setBarCode(String barCode) {
        BarCode = barCode;
    }

    public String getAgreeType() {
        return AgreeType;
    }

    public void setAgreeType(String agreeType) {
        AgreeType = agreeType;
    }

    public String getAgreeTypeGuid() {
        return AgreeTypeGuid;
    }

    public void setAgreeTypeGuid(String agreeTypeGuid) {
        AgreeTypeGuid = agreeTypeGuid;
    }

    public String getProductionDate() {
        return ProductionDate;
    }

    public void setProductionDate(String productionDate) {
        ProductionDate = productionDate;
    }

    public String getBuyDate() {
        return BuyDate;
    }

    public void setBuyDate(String buyDate) {
        BuyDate = buyDate;
    }

    public Boolean getOverdue() {
        return Overdue;
    }

    public void setOverdue(Boolean overdue) {
        Overdue = overdue;
    }

    public int getOverdueDay() {
        return OverdueDay;
    }

    public void setOverdueDay(int overdueDay) {
        OverdueDay = overdueDay;
    }
}
