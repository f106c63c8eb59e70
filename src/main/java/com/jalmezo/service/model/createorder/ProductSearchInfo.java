/*
 * Serializable record of one product found by search: brand id, id, name, spec, type id and bar
 * code, all null until set. It declares no serialVersionUID, so Java serialization computes one
 * from the class shape, and adding or removing fields changes it.
 */
package com.jalmezo.service.model.createorder;

import java.io.Serializable;

public class ProductSearchInfo implements Serializable {

    /**
     * Brand id, kept separate from the product's own DocGuid.
     */
    private String BrandGuid;

    /**
     * 唯一ID
     */
    private String DocGuid;

    /**
     * 名称
     */
    private String Name;

    /**
     * 型号
     */
    private String Spec;

    /**
     * 类型ID
     */
    private String ProductType;

    /**
     * 条形码
     */
    private String BarCode;

    public String getDocGuid() {
        return DocGuid;
    }

    public void setDocGuid(String docGuid) {
        DocGuid = docGuid;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getSpec() {
        return Spec;
    }

    public void setSpec(String spec) {
        Spec = spec;
    }

    public String getProductType() {
        return ProductType;
    }

    public void setProductType(String productType) {
        ProductType = productType;
    }

    public String getBarCode() {
        return BarCode;
    }

    public void setBarCode(String barCode) {
        BarCode = barCode;
    }

    public String getBrandGuid() {
        return BrandGuid;
    }

    public void setBrandGuid(String brandGuid) {
        BrandGuid = brandGuid;
    }
}
