/*
 * Result of adding a phone number: the new number plus a status code telling whether the
 * consumer's mobile was updated.
 */
package com.jalmezo.service.model;

public class AddPhoneResultBean {
    private String AddPhone;// 新手机号码
    /**
     * The int defaults to 0, the success code, so an unset result reads as success.
     */
    private int ConsumerMobileType;// 是否更新了消费者手机号码 0:成功 1:失败

    public int getConsumerMobileType() {
        return ConsumerMobileType;
    }

    public void setConsumerMobileType(int consumerMobileType) {
        ConsumerMobileType = consumerMobileType;
    }

    public String getAddPhone() {
        return AddPhone;
    }

    public void setAddPhone(String addPhone) {
        AddPhone = addPhone;
    }
}
