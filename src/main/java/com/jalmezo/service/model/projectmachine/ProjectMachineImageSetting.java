/*
 * Describes one required photo slot for a standby machine: its title, numeric image type,
 * description, whether the upload is mandatory and whether a watermark is added.
 */
package com.jalmezo.service.model.projectmachine;

import java.io.Serializable;

/**
 * 备份机照片设置实体类
 */

public class ProjectMachineImageSetting implements Serializable {
    private String Title;
    /**
     * A primitive int, so it reads 0 when never set.
     */
    private int ImageType;
    private String picDesc;
    /**
     * Both flags are primitives and default to false when they are absent.
     */
    private boolean IsMustUpload;
    private boolean IsAddWaterMark;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public int getImageType() {
        return ImageType;
    }

    public void setImageType(int imageType) {
        ImageType = imageType;
    }

    public String getPicDesc() {
        return picDesc;
    }

    public void setPicDesc(String picDesc) {
        this.picDesc = picDesc;
    }

    /**
     * The doubled "is" comes from the field name, so bean tools read this getter as the property
     * "isMustUpload".
     */
    public boolean isIsMustUpload() {
        return IsMustUpload;
    }

    public void setIsMustUpload(boolean isMustUpload) {
        IsMustUpload = isMustUpload;
    }

    public boolean isIsAddWaterMark() {
        return IsAddWaterMark;
    }

    public void setIsAddWaterMark(boolean isAddWaterMark) {
        IsAddWaterMark = isAddWaterMark;
    }
}
