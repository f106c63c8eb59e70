/*
 * Read-only name, code and phone of a service point or technician; the class is Serializable.
 */
package com.jalmezo.service.model.point;

import java.io.Serializable;

/**
 * 网点或师傅
 */
public class DesignateBean implements Serializable {

    private String Name;
    private String Code;
    private String Phone;

    public String getName() {
        return Name;
    }

    public String getCode() {
        return Code;
    }

    public String getPhone() {
        return Phone;
    }
}
