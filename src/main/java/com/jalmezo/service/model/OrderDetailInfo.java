/*
 * Holds the details of one work order as plain mutable fields, each with a getter and setter:
 * order and consumer identity, contact numbers, address, product and brand, service type, city,
 * source, talk notes and timestamps. No method here derives one field from another. Each getter
 * returns exactly what the matching setter stored. The two list fields are kept by reference, so
 * changing a list obtained from a getter also changes this object.
 */
package com.jalmezo.service.model;

import com.jalmezo.service.model.orderfinish.IPhotoInfo;

import java.util.ArrayList;

public class OrderDetailInfo {
	/**
	 * DocGuid names the order record itself; ConsumerGuid, ProductGuid and BrandGuid hold the
	 * Guids of related records as plain strings, with no check that they match.
	 */
	private String DocGuid;
	private String ConsumerGuid;
	private String DocNo;
	private String ConsumerName;
	private String ConsumerMobile;
	private String ConsumerPhone;
	/**
	 * A second mobile number stored beside ConsumerMobile and ConsumerPhone; no code here links or
	 * validates the three.
	 */
	private String ConsumerMobile2;
	private String Address;
	private String Remark1;//备注
	private String Dispaching;//来源订单号
	private String ProductType;//经营模式
	private String ProductName;
	private String ProductGuid;
	private String BrandGuid;
	private String BrandName;
	private String ServerType;//工单类型
	private String CityName;
	/**
	 * An int rather than a String, so an order whose level was never set reads as 0.
	 */
	private int DelType;//升单级别
	/**
	 * Null until setNoVisitReason is called, so readers must handle null as well as an empty list.
	 */
	private ArrayList<DicItemInfo> NoVisitReason;//快速填写备注
	/**
	 * Defaults to false, so isCanReject reads false unless the flag was explicitly set.
	 */
	private boolean CanReject;
	private String Source;
	/**
	 * Kept as an unparsed String, as are TalkOn and the other times; any date format check is left
	 * to the reader.
	 */
	private String ConfirmOn;//签收时间
	private String TalkOn;
	private String TalkDesc;
	/**
	 * ID and Snatch are plain ints that read 0 when never set.
	 */
	private int ID;
	private int Snatch;
	/**
	 * Typed by the IPhotoInfo interface, so the list may hold any implementation; null until
	 * setPhotos is called.
	 */
	private ArrayList<IPhotoInfo> Photos;//视频说明
	public String getProductName() {
		return ProductName;
	}
	public void setProductName(String productName) {
		ProductName = productName;
	}
	public String getProductGuid() {
		return ProductGuid;
	}
	public void setProductGuid(String productGuid) {
		ProductGuid = productGuid;
	}
	public String getBrandGuid() {
		return BrandGuid;
	}
	public void setBrandGuid(String brandGuid) {
		BrandGuid = brandGuid;
	}
	public String getBrandName() {
		return BrandName;
	}
	public void setBrandName(String brandName) {
		BrandName = brandName;
	}
	public String getServerType() {
		return ServerType;
	}
	public void setServerType(String serverType) {
		ServerType = serverType;
	}
	public String getConfirmOn() {
		return ConfirmOn;
	}
	public void setConfirmOn(String confirmOn) {
		ConfirmOn = confirmOn;
	}
	public String getConsumerMobile2() {
		return ConsumerMobile2;
	}
	public void setConsumerMobile2(String consumerMobile2) {
		ConsumerMobile2 = consumerMobile2;
	}
	public String getTalkDesc() {
		return TalkDesc;
	}
	public void setTalkDesc(String talkDesc) {
		TalkDesc = talkDesc;
	}
	public boolean isCanReject() {
		return CanReject;
	}
	public void setCanReject(boolean canReject) {
		CanReject = canReject;
	}
	public String getConsumerGuid() {
		return ConsumerGuid;
	}
	public void setConsumerGuid(String consumerGuid) {
		ConsumerGuid = consumerGuid;
	}
	public ArrayList<DicItemInfo> getNoVisitReason() {
		return NoVisitReason;
	}
	/**
	 * Stores the caller's list itself, so later edits to that list show through getNoVisitReason.
	 */
	public void setNoVisitReason(ArrayList<DicItemInfo> noVisitReason) {
		NoVisitReason = noVisitReason;
	}
	public String getDispaching() {
		return Dispaching;
	}
	public void setDispaching(String dispaching) {
		Dispaching = dispaching;
	}
	public String getCityName() {
		return CityName;
	}
	public void setCityName(String cityName) {
		CityName = cityName;
	}
	public String getProductType() {
		return ProductType;
	}
	public void setProductType(String productType) {
		ProductType = productType;
	}
	public int getSnatch() {
		return Snatch;
	}
	public void setSnatch(int snatch) {
		Snatch = snatch;
	}
	public int getDelType() {
		return DelType;
	}
	public void setDelType(int delType) {
		DelType = delType;
	}
	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
	}
	public ArrayList<IPhotoInfo> getPhotos() {
		return Photos;
	}
	/**
	 * Same reference rule as setNoVisitReason: the list passed in becomes this object's list.
	 */
	public void setPhotos(ArrayList<IPhotoInfo> photos) {
		Photos = photos;
	}
	public String getTalkOn() {
		return TalkOn;
	}
	public void setTalkOn(String talkOn) {
		TalkOn = talkOn;
	}
	public String getSource() {
		return Source;
	}
	public void setSource(String source) {
		Source = source;
	}
	public String getDocGuid() {
		return DocGuid;
	}
	public void setDocGuid(String docGuid) {
		DocGuid = docGuid;
	}
	public String getDocNo() {
		return DocNo;
	}
	public void setDocNo(String docNo) {
		DocNo = docNo;
	}
	public String getConsumerName() {
		return ConsumerName;
	}
	public void setConsumerName(String consumerName) {
		ConsumerName = consumerName;
	}
	public String getConsumerMobile() {
		return ConsumerMobile;
	}
	public void setConsumerMobile(String consumerMobile) {
		ConsumerMobile = consumerMobile;
	}
	public String getConsumerPhone() {
		return ConsumerPhone;
	}
	public void setConsumerPhone(String consumerPhone) {
		ConsumerPhone = consumerPhone;
	}
	public String getAddress() {
		return Address;
	}
	public void setAddress(String address) {
		Address = address;
	}
	public String getRemark1() {
		return Remark1;
	}
	public void setRemark1(String remark1) {
		Remark1 = remark1;
	}
}
