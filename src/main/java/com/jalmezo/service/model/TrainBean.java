/*
 * Read-only training product type: its own GUID, the GUID of its big type, and its type name.
 */
package com.jalmezo.service.model;

/**
 * 培训产品类型
 */
public class TrainBean {

    private String DocGuid;
    private String ProductBigTypeGuid;
    private String ProductTypeName;

    public String getDocGuid() {
        return DocGuid;
    }

    public String getProductBigTypeGuid() {
        return ProductBigTypeGuid;
    }

    public String getProductTypeName() {
        return ProductTypeName;
    }
}
