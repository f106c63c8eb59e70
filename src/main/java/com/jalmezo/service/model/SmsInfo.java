/*
 * Request for an SMS code, holding a phone string and an origin string.
 */
package com.jalmezo.service.model;

/**
 * 获取短信验证码
 */
public class SmsInfo {

    private String Phone;
    private String Origin;

    public void setPhone(String phone) {
        this.Phone = phone;
    }

    public void setOrigin(String origin) {
        this.Origin = origin;
    }
}
