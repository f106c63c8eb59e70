/*
 * Describes one photo slot for finishing a work order: a title, an image type code, a description,
 * whether the upload is required, whether a watermark is added, and example photo strings. All
 * fields are plain values or a list with getters and setters, and the class is Serializable so it
 * can be passed as one object.
 */
package com.jalmezo.service.model.orderfinish;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 工单完成时照片设置
 */

public class PhotoSettingBean implements Serializable {
    private String Title;
    private int ImageType;
    private String Desc;
    private boolean IsMustUpload;
    private boolean IsAddWaterMark;
    /**
     * Null until set; the setter stores the caller's list and the getter returns that same list,
     * so changes made through either reference show up in this bean.
     */
    private ArrayList<String> PhotoExamples;

    public ArrayList<String> getPhotoExamples() {
        return PhotoExamples;
    }

    public void setPhotoExamples(ArrayList<String> photoExamples) {
        PhotoExamples = photoExamples;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        this.Title = title;
    }

    public int getImageType() {
        return ImageType;
    }

    public void setImageType(int imageType) {
        this.ImageType = imageType;
    }

    public String getDesc() {
        return Desc;
    }

    public void setDesc(String desc) {
        this.Desc = desc;
    }

    /**
     * The boolean accessors drop the Is prefix, following JavaBean naming for boolean properties.
     */
    public boolean isMustUpload() {
        return IsMustUpload;
    }

    public void setMustUpload(boolean mustUpload) {
        this.IsMustUpload = mustUpload;
    }

    public boolean isAddWaterMark() {
        return IsAddWaterMark;
    }

    public void setAddWaterMark(boolean addWaterMark) {
        this.IsAddWaterMark = addWaterMark;
    }
}
