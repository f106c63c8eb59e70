/*
 * Holds one part request line for a service order. It carries the part's name, number, category,
 * unit price and unit, the requested quantity, an audit status code with its text, a photo, and
 * the MainGuid and ItemDetailsId keys. It is a plain mutable holder; nothing here checks or
 * combines the values.
 */
package com.jalmezo.service.model.orderfinish;

/**
 * 
 * 需要得到服务单配件申领的对象
 */
public class DemandPartBean {
	private String DemandPartGuid;
	private String PartName;
	private String Classify;
	/**
	 * The part number is text, so leading zeros and letters are kept as given.
	 */
	private String DemandPartNum;
	/**
	 * A float, so a value such as 0.1 is held approximately; no quantity times price total is
	 * computed here.
	 */
	private float  Price;
	private String Unit;
	/**
	 * Defaults to 0 when never set.
	 */
	private int DemandQTY;
	/**
	 * The numeric code pairs with AuditStatusDesc below; the two are set separately, so nothing
	 * keeps code and text in step.
	 */
	private int AuditStatus;
	private String MainGuid;
	private String ItemDetailsId;
	private String Photo;
	private String AuditStatusDesc;
	

	public String getAuditStatusDesc() {
		return AuditStatusDesc;
	}

	public void setAuditStatusDesc(String auditStatusDesc) {
		AuditStatusDesc = auditStatusDesc;
	}

	public String getPhoto() {
		return Photo;
	}

	public void setPhoto(String photo) {
		Photo = photo;
	}

	public String getMainGuid() {
		return MainGuid;
	}

	public void setMainGuid(String mainGuid) {
		MainGuid = mainGuid;
	}

	public String getItemDetailsId() {
		return ItemDetailsId;
	}

	public void setItemDetailsId(String itemDetailsId) {
		ItemDetailsId = itemDetailsId;
	}

	public String getDemandPartGuid() {
		return DemandPartGuid;
	}

	public void setDemandPartGuid(String demandPartGuid) {
		DemandPartGuid = demandPartGuid;
	}

	public String getPartName() {
		return PartName;
	}

	public void setPartName(String partName) {
		PartName = partName;
	}

	public String getClassify() {
		return Classify;
	}

	public void setClassify(String classify) {
		Classify = classify;
	}

	public String getDemandPartNum() {
		return DemandPartNum;
	}

	public void setDemandPartNum(String demandPartNum) {
		DemandPartNum = demandPartNum;
	}

	public float getPrice() {
		return Price;
	}

	public void setPrice(float price) {
		Price = price;
	}

	public String getUnit() {
		return Unit;
	}

	public void setUnit(String unit) {
		Unit = unit;
	}

	public int getDemandQTY() {
		return DemandQTY;
	}

	public void setDemandQTY(int demandQTY) {
		DemandQTY = demandQTY;
	}

	public int getAuditStatus() {
		return AuditStatus;
	}

	public void setAuditStatus(int auditStatus) {
		AuditStatus = auditStatus;
	}
	
}
