/*
 * Read-only training resource holding an address, a title and a type string.
 */
package com.jalmezo.service.model;

/**
 * 产品培训资源
 */
public class TrainSourceBean {

    private String Address;
    private String Title;
    private String Type;

    public String getAddress() {
        return Address;
    }

    public String getTitle() {
        return Title;
    }

    public String getType() {
        return Type;
    }
}
