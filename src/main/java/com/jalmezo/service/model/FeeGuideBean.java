/*
 * Serializable pair of a title and a url, each with a getter and no setter.
 */
package com.jalmezo.service.model;

import java.io.Serializable;

/**
 * 收费指引
 */
public class FeeGuideBean implements Serializable {

    private String Title;
    private String Url;

    public String getTitle() {
        return Title;
    }

    public String getUrl() {
        return Url;
    }
}
