/*
 * Carrier categories, each holding a fixed int code from 0 to 3 that getValue returns.
 */
package com.jalmezo.service.enumerate;

//运营商类型
public enum CarrierEnum {
    ChinaMobile(0),//中国移动
    ChinaUnicom(1),//中国联通
    ChinaTelecom(2),//中国电信
    NotCarrier(3)//非运营商
    ;
    private int value = 0;

    private CarrierEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
