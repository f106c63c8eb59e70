/*
 * Code and name pair whose toString returns the name; the code has a getter but no setter.
 */
package com.jalmezo.service.model;

/**
 * 地区编码和名称
 */
public class KeyValueInfo {

    private String Code;
    private String Name;

    public String getCode() {
        return Code;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        this.Name = name;
    }

    @Override
    public String toString() {
        return Name;
    }
}
