/*
 * Repair photo categories with sparse int codes; getEnum finds the constant that belongs to a
 * code.
 */
package com.jalmezo.service.enumerate;

public  enum  RepairPhotoEnum {
    DEFAULT(-1),
    REQUEST_CODE_OUT_GOING(1),       //出工拍照照片
    IMAGE_TYPE_NOT_MEET(2),          //不符要求照片

    IMAGE_TYPE_PRODUCT_SIDE(4),      //产品侧面
    IMAGE_TYPE_IDENTIFY_BUY(5),      //购机发票

    IMAGE_TYPE_IDENTIFY_INSTALL(9),  //拆机拍照
    IMAGE_TYPE_IDENTIFY_DEGUG(10),   //调试安装照片
    IMAGE_TYPE_OLD_PART(11),         //旧机配件照片;
    ;

    private int code;

    private RepairPhotoEnum(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * Scans values() in order; a code missing from the list, such as 3, maps to DEFAULT with code
     * -1 instead of null.
     */
    public static RepairPhotoEnum getEnum(int code) {
        for (RepairPhotoEnum item : RepairPhotoEnum.values()) {
            if (item.getCode() == code) {
                return item;
            }
        }
        return RepairPhotoEnum.DEFAULT;
    }
}
