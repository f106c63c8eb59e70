/*
 * Holds one Url value, read through getUrl; there is no setter.
 */
package com.jalmezo.service.model;

public class AmountAddressBean {
    private String Url;

    public String getUrl() {
        return Url;
    }
}
