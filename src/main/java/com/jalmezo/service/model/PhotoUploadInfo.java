/*
 * Parcelable state of one photo to upload: a real path, a temporary path, a dirty flag, an image
 * type and an upload title. Fields default to empty strings, false and ImageTypeEnum.Far, so a
 * fresh object parcels without nulls. The Creator and writeToParcel must keep the same five-field
 * order.
 */
package com.jalmezo.service.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalmezo.service.enumerate.ImageTypeEnum;

public class PhotoUploadInfo implements Parcelable{

	private String realPath = "";
	private boolean dirty = false;
	private String tempPath = "";
	private ImageTypeEnum imageType = ImageTypeEnum.Far;
	private String uploadTitle = "";
	
	public ImageTypeEnum getImageType() {
		return imageType;
	}

	public void setImageType(ImageTypeEnum imageType) {
		this.imageType = imageType;
	}

	public String getUploadTitle() {
		return uploadTitle;
	}

	public void setUploadTitle(String uploadTitle) {
		this.uploadTitle = uploadTitle;
	}

	public String getRealPath() {
		return realPath;
	}

	public void setRealPath(String realPath) {
		this.realPath = realPath;
	}

	public boolean isDirty() {
		return dirty;
	}

	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}

	public String getTempPath() {
		return tempPath;
	}

	public void setTempPath(String tempPath) {
		this.tempPath = tempPath;
	}

	public static final Creator<PhotoUploadInfo> CREATOR = new Creator<PhotoUploadInfo>() {  
        // Reads fields in the order writeToParcel writes them. The boolean arrives as an int in
        // which any nonzero value means true, and the enum arrives as its int value, mapped back
        // with ImageTypeEnum.valueOf.
        public PhotoUploadInfo createFromParcel(Parcel source) {  
        	PhotoUploadInfo image = new PhotoUploadInfo();  
        	image.realPath = source.readString();
        	image.dirty = source.readInt() != 0;
        	image.tempPath = source.readString();
        	image.imageType = ImageTypeEnum.valueOf(source.readInt());
        	image.uploadTitle = source.readString();
            return image;  
        }  
          
        public PhotoUploadInfo[] newArray(int size) {  
            return null;
        }  
      }; 
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(realPath);
		dest.writeInt(dirty ? 1 : 0);
		dest.writeString(tempPath);
		dest.writeInt(imageType.getValue());
		dest.writeString(uploadTitle);
	}
}
