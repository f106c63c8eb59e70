/*
 * Image type and coordinates shared by photo objects; getPublicInfoArray builds a list of these by
 * copying the three values from each IPhotoInfo or MPhotoInfo element.
 */
package com.jalmezo.service.model;

import com.jalmezo.service.model.orderfinish.IPhotoInfo;
import com.jalmezo.service.model.orderfinish.MPhotoInfo;

import java.util.ArrayList;

/**
 * 安装、维修照片的公共信息
 */
public class PublicPhotoInfo {

    private int ImageType;
    private double Latitude;
    private double Longitude;

    public int getImageType() {
        return ImageType;
    }

    public double getLatitude() {
        return Latitude;
    }

    public double getLongitude() {
        return Longitude;
    }

    /**
     * 由IPhotoInfo或MPhotoInfo列表生成，其它类型的元素忽略
     */
    public static ArrayList<PublicPhotoInfo> getPublicInfoArray(ArrayList photos) {
        // A null input gives an empty list rather than null; the raw ArrayList parameter lets the
        // two unrelated photo classes arrive in one list.
        ArrayList<PublicPhotoInfo> result = new ArrayList<>();
        if (photos == null)
            return result;
        for (Object photo : photos) {
            // An info object is made for every element but added only after one of the two
            // branches has filled it.
            PublicPhotoInfo info = new PublicPhotoInfo();
            if (photo instanceof IPhotoInfo) {
                IPhotoInfo p = (IPhotoInfo) photo;
                info.ImageType = p.getImageType();
                info.Latitude = p.getLatitude();
                info.Longitude = p.getLongitude();
            } else if (photo instanceof MPhotoInfo) {
                MPhotoInfo p = (MPhotoInfo) photo;
                info.ImageType = p.getImageType();
                info.Latitude = p.getLatitude();
                info.Longitude = p.getLongitude();
            } else {
                // Skips any other type, and also null elements, since instanceof is false for
                // null.
                continue;
            }
            result.add(info);
        }
        return result;
    }
}
