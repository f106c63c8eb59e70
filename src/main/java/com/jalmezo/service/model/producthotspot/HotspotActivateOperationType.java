package com.jalmezo.service.model.producthotspot;

// 热点激活操作类型
public enum HotspotActivateOperationType {
    Activate(0),//服务单激活
    GetAcode(1),//获取A码
    Check(2),//抽检
    ;
    private int value = 0;

    private HotspotActivateOperationType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * 未知的值返回null
     */
    public static HotspotActivateOperationType valueOf(int value) {
        for (HotspotActivateOperationType type : values()) {
            if (type.value == value)
                return type;
        }
        return null;
    }
}
