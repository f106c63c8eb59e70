/*
 * Bundles the filters of a product search: a category identifier, a brand identifier, a group name
 * and a free-text key. It has plain getters and setters only, so every field starts as null until
 * a caller sets it.
 */
package com.jalmezo.service.model.orderfinish;

/**
 * 产品搜索条件
 */
public class ProductSearchBean {

    private String ProductTypeGuid;
    private String BrandGuid;
    private String GroupName;
    private String SearchKey;

    public String getGroupName() {
        return GroupName;
    }

    public void setGroupName(String groupName) {
        GroupName = groupName;
    }

    public String getProductTypeGuid() {
        return ProductTypeGuid;
    }

    public void setProductTypeGuid(String productTypeGuid) {
        ProductTypeGuid = productTypeGuid;
    }

    public String getBrandGuid() {
        return BrandGuid;
    }

    public void setBrandGuid(String brandGuid) {
        BrandGuid = brandGuid;
    }

    public String getSearchKey() {
        return SearchKey;
    }

    public void setSearchKey(String searchKey) {
        SearchKey = searchKey;
    }


}
