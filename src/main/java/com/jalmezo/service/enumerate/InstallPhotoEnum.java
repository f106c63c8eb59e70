/*
 * Install photo categories keyed by sparse int codes; getEnum maps a code back to its constant and
 * falls back to DEFAULT.
 */
package com.jalmezo.service.enumerate;

/**
 * 安装图片枚举
 */
public enum  InstallPhotoEnum {
    /**
     * Fallback that getEnum returns for any code with no match.
     */
    DEFAULT(-1),
    IMAGE_TYPE_BEFORE_OPEN_BOX(1),  //安装前开箱照片
    IMAGE_TYPE_NOT_MEET(2),         //不符要求照片
    OUT_GOING_OR_IMAGE_TYPE_PRODUCT_FRONT(3),//出工或产品正面照片
    IMAGE_TYPE_PRODUCT_SIDE(4),     //产品侧面
    IMAGE_TYPE_IDENTIFY_BUY(5),     //购机发票
    IMAGE_TYPE_PRODUCT_PROFILE(6),  //机顶盒背面照片
    IMAGE_TYPE_AFTER_OPEN_BOX(7),   //安装后开箱照片
    IMAGE_TYPE_INSTALL_TRACK(21),   //安装布线
    IMAGE_TYPE_TEARDOWN(23),        //拆机拍照
    IMAGE_TYPE_GROUND_WIRE(24),     //地线照片
    SCAN_PICTURE(36),               //电磁炉安装照片
    PICTURE_TYPE_START(100),        //电磁炉安装开始照片、起始照片
    IMAGE_DISPATH(500),             //所有拍摄类型

    ;

    private int code;

    private InstallPhotoEnum(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * Scans values() in declaration order and returns the first constant whose code matches; an
     * unknown code such as 8 gives DEFAULT (-1), never null.
     */
    public static InstallPhotoEnum getEnum(int code){
        for (InstallPhotoEnum item : InstallPhotoEnum.values()){
            if(item.getCode() == code){
                return item;
            }
        }
        return InstallPhotoEnum.DEFAULT;
    }
}
