/*
 * Order query holding a search key and a filter key, both set only through setters.
 */
package com.jalmezo.service.model;

/**
 * 工单查询条件
 */
public class SearchInfo {

    private String SearchKey;
    private String FilterKey;

    public void setSearchKey(String searchKey) {
        this.SearchKey = searchKey;
    }

    public void setFilterKey(String filterKey) {
        this.FilterKey = filterKey;
    }
}
