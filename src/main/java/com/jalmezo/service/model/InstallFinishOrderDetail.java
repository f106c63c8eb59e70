/*
 * Serializable record of one installation order: document identifiers, the product and its type,
 * purchase data, coordinates, a distance and closing information. No accessor validates or
 * converts anything, so each value comes back exactly as it was set. Dates are stored as plain
 * strings in whatever format the supplier used.
 */
package com.jalmezo.service.model;

import java.io.Serializable;

public class InstallFinishOrderDetail implements Serializable {

    /**
     * Fixed serial version id, so a serialized instance stays readable after compatible field
     * changes. Changing it makes copies written earlier fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 4066934293195130625L;

    private String BarCode; // 条形码
    private String BuyDate; // 购买日期
    /**
     * Float price reads 0 when never set, so a missing price cannot be told from a zero price.
     */
    private float BuyPrice;// 购买价格

    /**
     * The identifier strings here stay null until their setters run.
     */
    private String DocGuid;
    private String DocNo;
    private String ServerType;
    private String Shop; // 购买商家

    private String Product; // 产品名
    private String ProductGuid;

    private String ProductType;
    private String ProductTypeGuid;
    private String ProductionDate; // 生产日期
    private String Remark2;
    private String ClosedCause;
    /**
     * Int id reads 0 before assignment.
     */
    private int ID;
    /**
     * Longitude and Latitude are doubles that default to 0.0, so an unset location reads as the
     * point 0,0 rather than null. These fields alone cannot show whether a position was ever
     * given.
     */
    private double Longitude;
    private double Latitude;
    /**
     * Float distance, 0 until set.
     */
    private float RemoteMiles;
    private String InstallationSite;
    private String Product_I_Mold;
    private String ProductServiceTypeGuid;
    /**
     * Kept as a plain string, so no date parsing or checking happens here.
     */
    private String ConfirmOn;

    public String getConfirmOn() {
        return ConfirmOn;
    }

    public void setConfirmOn(String confirmOn) {
        ConfirmOn = confirmOn;
    }

    public String getProduct_I_Mold() {
        return Product_I_Mold;
    }

    public void setProduct_I_Mold(String product_I_Mold) {
        Product_I_Mold = product_I_Mold;
    }

    public String getProductServiceTypeGuid() {
        return ProductServiceTypeGuid;
    }

    public void setProductServiceTypeGuid(String productServiceTypeGuid) {
        ProductServiceTypeGuid = productServiceTypeGuid;
    }

    public String getClosedCause() {
        return ClosedCause;
    }

    public void setClosedCause(String closedCause) {
        ClosedCause = closedCause;
    }

    public int getID() {
        return ID;
    }

    public void setID(int iD) {
        ID = iD;
    }

    public double getLongitude() {
        return Longitude;
    }

    public void setLongitude(double longitude) {
        Longitude = longitude;
    }

    public double getLatitude() {
        return Latitude;
    }

    public void setLatitude(double latitude) {
        Latitude = latitude;
    }

    public float getRemoteMiles() {
        return RemoteMiles;
    }

    public void setRemoteMiles(float remoteMiles) {
        RemoteMiles = remoteMiles;
    }

    public String getInstallationSite() {
        return InstallationSite;
    }

    public void setInstallationSite(String installationSite) {
        InstallationSite = installationSite;
    }

    public String getProductionDate() {
        return ProductionDate;
    }

    public void setProductionDate(String productionDate) {
        ProductionDate = productionDate;
    }

    public String getProductTypeGuid() {
        return ProductTypeGuid;
    }

    public void setProductTypeGuid(String productTypeGuid) {
        ProductTypeGuid = productTypeGuid;
    }

    public String getProductType() {
        return ProductType;
    }

    public void setProductType(String productType) {
        ProductType = productType;
    }

    public String getRemark2() {
        return Remark2;
    }

    public void setRemark2(String remark2) {
        Remark2 = remark2;
    }

    public String getProductGuid() {
        return ProductGuid;
    }

    public void setProductGuid(String productGuid) {
        ProductGuid = productGuid;
    }

    public String getDocGuid() {
        return DocGuid;
    }

    public void setDocGuid(String docGuid) {
        DocGuid = docGuid;
    }

    public String getDocNo() {
        return DocNo;
    }

    public void setDocNo(String docNo) {
        DocNo = docNo;
    }

    public String getServerType() {
        return ServerType;
    }

    public void setServerType(String serverType) {
        ServerType = serverType;
    }

    public String getShop() {
        return Shop;
    }

    public void setShop(String shop) {
        Shop = shop;
    }

    public String getBuyDate() {
        return BuyDate;
    }

    public void setBuyDate(String buyDate) {
        BuyDate = buyDate;
    }

    public float getBuyPrice() {
        return BuyPrice;
    }

    public void setBuyPrice(float buyPrice) {
        BuyPrice = buyPrice;
    }

    public String getBarCode() {
        return BarCode;
    }

    public void setBarCode(String barCode) {
        BarCode = barCode;
    }

    public String getProduct() {
        return Product;
    }

    public void setProduct(String product) {
        Product = product;
    }

}
