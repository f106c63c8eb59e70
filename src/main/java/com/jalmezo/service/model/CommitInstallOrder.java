/*
 * Extends ConfirmInstallOrder with an install-code GUID and two product strings, so one object
 * carries both the charges and the product identity.
 */
package com.jalmezo.service.model;

public class CommitInstallOrder extends ConfirmInstallOrder {
    /**
     * The empty-string defaults mean getters return "" rather than null until a setter stores
     * something else.
     */
    private String GUID = "";// 安装码
    private String ProductGuid = "";// 产品大类
    private String Product = "";// 产品小类

    public String getGUID() {
        return GUID;
    }

    public void setGUID(String GUID) {
        this.GUID = GUID;
    }

    public String getProductGuid() {
        return ProductGuid;
    }

    public void setProductGuid(String productGuid) {
        ProductGuid = productGuid;
    }

    public String getProduct() {
        return Product;
    }

    public void setProduct(String product) {
        Product = product;
    }
}
