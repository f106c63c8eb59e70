/*
 * Photo categories with int codes 0 to 5; getDesc gives each one a short Chinese label, and
 * valueOf(int) turns a stored code back into its constant.
 */
package com.jalmezo.service.enumerate;

//照片类型
public enum ImageTypeEnum {
    Far(0),//安装前-远景。
    Near(1),//安装后-近景。
    Side(2),//产品侧面。
    Option(3),//包括开箱/部分/内部/全部配件/关闭，都放一起。
    Invoice(4),//购机发票。
    UserProfile(5),//用户档案
    ;
    private int value = 0;

    private ImageTypeEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Branches on the numeric code rather than on the constant; each declared code from 0 to 5 has
     * a label, so no constant reaches the empty default.
     */
    public String getDesc() {
        String result = "";
        if(value == 0)
            result = "安装前";
        else if(value == 1)
            result = "安装后";
        else if(value == 2)
            result = "侧面";
        else if(value == 3)
            result = "开箱";
        else if(value == 4)
            result = "购机发票";
        else if(value == 5)
            result = "用户档案";
        return result;
    }

    /**
     * Overloads the built-in valueOf(String); a code outside 0 to 5, for example 7, falls out of
     * the switch and yields null, so callers must check the result.
     */
    public static ImageTypeEnum valueOf(int value) {
        switch (value) {
            case 0:
                return Far;
            case 1:
                return Near;
            case 2:
                return Side;
            case 3:
                return Option;
            case 4:
                return Invoice;
            case 5:
                return UserProfile;
        }
        return null;
    }
}
