/*
 * Read-only name and value pair exposed through two getters.
 */
package com.jalmezo.service.model;

/**
 * 工单筛选项
 */
public class NameValue {

    private String Name;
    private String Value;

    public String getName() {
        return Name;
    }

    public String getValue() {
        return Value;
    }
}
