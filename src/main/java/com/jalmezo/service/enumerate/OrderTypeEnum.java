/*
 * Order kinds coded 0 to 2; valueOf(int) converts a stored int back into its kind.
 */
package com.jalmezo.service.enumerate;

// 订单类型
public enum OrderTypeEnum {
    Install(0),//安装
    Repair(1),//维修
    Active(2),//活动
    ;
    private int value = 0;

    private OrderTypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * An unknown code, for example 3, falls through the switch and returns null.
     */
    public static OrderTypeEnum valueOf(int value) {
        switch (value) {
            case 0:
                return Install;
            case 1:
                return Repair;
            case 2:
                return Active;
        }
        return null;
    }
}
