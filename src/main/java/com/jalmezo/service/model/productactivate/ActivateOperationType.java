/*
 * Lists Bluetooth activation operations, each bound to a fixed int code, and provides a lookup
 * from int back to constant.
 */
package com.jalmezo.service.model.productactivate;

// 蓝牙激活操作类型
public enum ActivateOperationType {
    Activate(0),//服务单激活
    GetAcode(1),//获取A码
    Check(2),//抽检
    SelfTest(3),//设备自检
    BindDevice(4),//绑定设备
    ;
    private int value = 0;

    private ActivateOperationType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * 未知的值返回null
     */
    public static ActivateOperationType valueOf(int value) {
        // Linear scan over values(): for example, 3 returns SelfTest, while 7 finds no match.
        for (ActivateOperationType type : values()) {
            if (type.value == value)
                return type;
        }
        return null;
    }
}
