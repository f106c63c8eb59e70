/*
 * Holds one product type DocGuid, read through getDocGuid only.
 */
package com.jalmezo.service.model;

/**
 * 产品类型
 */
public class ProductTypeInfo {

    private String DocGuid;

    public String getDocGuid() {
        return DocGuid;
    }
}
