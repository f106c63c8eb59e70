/*
 * Describes one photo slot on a finish shipment form: its title and description, example photos,
 * image type, whether upload is mandatory, and whether a watermark is added. It implements
 * Serializable so a whole instance can be passed as one object. It is a plain holder with no
 * logic.
 */
package com.jalmezo.service.model.orderfinish;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 
* @ClassName: FinishShipmentPhotoSettingsBean
* @Description: 完工出库单照片配置信息
*
 */
public class FinishShipmentPhotoSettingsBean implements Serializable {

	/**
	*照片类型 CS_PhotoSettings  ImageType 对应  11 破损件， 12 遗失件， 21 配件拆装 ， 22 未安装配件
	*/ 
	private int ShipmentStatus;
	/**
	 * The getter hands back this same list, so a caller who changes it changes this object; it is
	 * null until set.
	 */
	private ArrayList<String> PhotoExamples;
	private String Title;// 标题
	/**
	 * ImageType and ShipmentStatus are separate ints; nothing here checks one against the other.
	 */
	private int ImageType; // 图片类型
	private String Desc; // 描述
	/**
	 * Both flags default to false when never set, so an unset slot is optional and has no
	 * watermark.
	 */
	private boolean IsMustUpload;// 是否必传
	private boolean IsAddWaterMark;// 是否带水印
	
	public int getShipmentStatus() {
		return ShipmentStatus;
	}
	public void setShipmentStatus(int shipmentStatus) {
		ShipmentStatus = shipmentStatus;
	}
	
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
		Title = title;
	}
	public int getImageType() {
		return ImageType;
	}
	public void setImageType(int imageType) {
		ImageType = imageType;
	}
	public String getDesc() {
		return Desc;
	}
	public void setDesc(String desc) {
		Desc = desc;
	}
	public boolean isMustUpload() {
		return IsMustUpload;
	}
	public void setMustUpload(boolean isMustUpload) {
		IsMustUpload = isMustUpload;
	}
	public boolean isAddWaterMark() {
		return IsAddWaterMark;
	}
	public void setAddWaterMark(boolean isAddWaterMark) {
		IsAddWaterMark = isAddWaterMark;
	}
	
	
}
