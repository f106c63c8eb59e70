/*
 * Event carrying an activity result for a photo capture. The photo type is fixed at construction,
 * while the request code, result code and returned Intent are set afterwards.
 */
package com.jalmezo.service.model.event;

import android.content.Intent;

/**
 * 拍照返回结果，由图片类型相同的TakePhotoView处理
 */
public class UpdatePhotoEvent {

    private int photoType;
    private int requestCode;
    private int responseCode;
    /**
     * Stays null if setData is never called or the result came back without an Intent.
     */
    private Intent data;

    public UpdatePhotoEvent(int photoType) {
        this.photoType = photoType;
    }

    public int getPhotoType() {
        return photoType;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public Intent getData() {
        return data;
    }

    public void setData(Intent data) {
        this.data = data;
    }
}
