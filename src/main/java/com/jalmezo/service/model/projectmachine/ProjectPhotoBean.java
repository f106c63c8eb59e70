/*
 * Serializable record of one photo with an image type, a Photo string, local path, creation time
 * and coordinates.
 */
package com.jalmezo.service.model.projectmachine;

import java.io.Serializable;

/**
 * 工程机照片
 */
public class ProjectPhotoBean implements Serializable {

    /**
     * A boxed Integer, so it can be null, and unboxing a null to int throws NullPointerException.
     */
    private Integer ImageType;
    private String Photo;
    private String Path;
    /**
     * Write-only text with no format check.
     */
    private String CreatedOn;
    /**
     * The primitive coordinates default to 0.0 when never set.
     */
    private double Latitude;
    private double Longitude;

    public Integer getImageType() {
        return ImageType;
    }

    public void setImageType(Integer imageType) {
        this.ImageType = imageType;
    }

    public String getPhoto() {
        return Photo;
    }

    public void setPhoto(String photo) {
        this.Photo = photo;
    }

    public String getPath() {
        return Path;
    }

    public void setPath(String path) {
        this.Path = path;
    }

    public void setCreatedOn(String createdOn) {
        this.CreatedOn = createdOn;
    }

    public double getLatitude() {
        return Latitude;
    }

    public void setLatitude(double latitude) {
        this.Latitude = latitude;
    }

    public double getLongitude() {
        return Longitude;
    }

    public void setLongitude(double longitude) {
        this.Longitude = longitude;
    }
}
