/*
 * Holds a customer's name, phone and remark for an order; it offers setters only, with no getters
 * and no checks on the values.
 */
package com.jalmezo.service.model.createorder;

/**
 * 客户
 */
public class ClientBean {

    private String Name;
    private String Phone;
    private String Remark;

    public void setName(String name) {
        this.Name = name;
    }

    public void setPhone(String phone) {
        this.Phone = phone;
    }

    public void setRemark(String remark) {
        this.Remark = remark;
    }
}
