/*
 * Read-only result of an ID-card recognition: name, ID number, a risk type and an edit flag, all
 * strings with getters only.
 */
package com.jalmezo.service.model.identity;

/**
 * 身份证识别结果
 */
public class OCRIdentity {

    private String Name;
    private String IdCard;
    private String Risk_type;
    private String HasEdit;

    public String getName() {
        return Name;
    }

    public String getIdCard() {
        return IdCard;
    }

    public String getRisk_type() {
        return Risk_type;
    }

    public String getHasEdit() {
        return HasEdit;
    }
}
