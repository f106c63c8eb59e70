/*
 * Data for one accredit-type entry: a numeric id, the product-category GUID and name, and the
 * brand name, each with a getter and setter and no validation.
 */
package com.jalmezo.service.model;

public class AccreditTypeItemInfo {
    /**
     * Primitive int, so an entry that is never given an id reports 0.
     */
    private int id;
    // 产品分类GUID
    private String ProductTypeGuid;
    // 产品分类名称
    private String ProductTypeName;
    // 品牌名称
    private String Brand;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }


    public String getProductTypeGuid() {
        return ProductTypeGuid;
    }

    public void setProductTypeGuid(String productTypeGuid) {
        ProductTypeGuid = productTypeGuid;
    }


    public String getProductTypeName() {
        return ProductTypeName;
    }

    public void setProductTypeName(String productTypeName) {
        ProductTypeName = productTypeName;
    }

    public String getBrand() {
        return Brand;
    }

    public void setBrand(String brand) {
        Brand = brand;
    }
}
