/*
 * Event reporting the outcome of handling a photo. Whether a photo exists and its type are fixed
 * in the constructor. The file name and title are optional and stay null until their setters run.
 */
package com.jalmezo.service.model.event;

/**
 * TakePhotoView处理拍照结果后发出
 */
public class UpdatePhotoResultEvent {

    private boolean hasPhoto;
    private int photoType;
    private String photoName;
    private String title;

    public UpdatePhotoResultEvent(boolean hasPhoto, int photoType) {
        this.hasPhoto = hasPhoto;
        this.photoType = photoType;
    }

    public boolean isHasPhoto() {
        return hasPhoto;
    }

    public int getPhotoType() {
        return photoType;
    }

    public String getPhotoName() {
        return photoName;
    }

    public void setPhotoName(String photoName) {
        this.photoName = photoName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
