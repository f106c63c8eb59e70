/*
 * One entry of a photo upload list: title, image type, hint and example urls are fixed by the
 * constructor, while photoName is the only field with a setter.
 */
package com.jalmezo.service.model;

import java.util.ArrayList;

/**
 * 上传照片列表的一项
 */
public class PictureItemBean {

    private String title;
    private int imageType;
    private String hint;
    /**
     * The list passed in is stored and returned as the same reference, so changes made through
     * either side are seen by both.
     */
    private ArrayList<String> exampleUrls;
    /**
     * Null until setPhotoName is called.
     */
    private String photoName;

    public PictureItemBean(String title, int imageType, String hint, ArrayList<String> exampleUrls) {
        this.title = title;
        this.imageType = imageType;
        this.hint = hint;
        this.exampleUrls = exampleUrls;
    }

    public String getTitle() {
        return title;
    }

    public int getImageType() {
        return imageType;
    }

    public String getHint() {
        return hint;
    }

    public ArrayList<String> getExampleUrls() {
        return exampleUrls;
    }

    public String getPhotoName() {
        return photoName;
    }

    public void setPhotoName(String photoName) {
        this.photoName = photoName;
    }
}
