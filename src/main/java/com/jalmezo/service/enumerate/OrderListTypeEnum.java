/*
 * Tabs of the order list, coded 0 to 3; valueOf(int) maps a stored tab code back to its constant.
 */
package com.jalmezo.service.enumerate;

// 抢单Tab
public enum OrderListTypeEnum {
    Grab(0),//抢单。
    Wait(1),//待服务。
    Processing(2),//服务中。
    Finsh(3)//已完成。
    ;
    private int value = 0;

    private OrderListTypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Returns null for any code outside 0 to 3, so callers must handle that case.
     */
    public static OrderListTypeEnum valueOf(int value) {
        switch (value) {
            case 0:
                return Grab;
            case 1:
                return Wait;
            case 2:
                return Processing;
            case 3:
                return Finsh;
        }
        return null;
    }
}
