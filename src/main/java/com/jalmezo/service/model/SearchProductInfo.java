/*
 * Product query holding a search key and a product type GUID, both set only through setters.
 */
package com.jalmezo.service.model;

/**
 * 产品查询条件
 */
public class SearchProductInfo {

    private String SearchKey;
    private String ProductTypeGuid;

    public void setSearchKey(String searchKey) {
        this.SearchKey = searchKey;
    }

    public void setProductTypeGuid(String productTypeGuid) {
        this.ProductTypeGuid = productTypeGuid;
    }
}
