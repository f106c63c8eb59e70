/*
 * Carries what a barcode scan returns: extended-warranty card data, payment and part flags,
 * product and brand identity, and the buy, install, debug, production and expiry dates. It is a
 * plain mutable holder with one getter and setter per field and no logic of its own, so every
 * value stays exactly as set. All dates are strings, and nothing here parses, orders or compares
 * them. The IsYanBao field is reached through two accessor pairs that read and write the same
 * field, so either pair sees the other's writes.
 */
package com.jalmezo.service.model.orderfinish;

/**
 * 扫码返回的数据
 */
public class AsBarCodeResultBean {
	private String VipCardBuyDate;	// 延保卡购买日期
	/**
	 * The boolean fields keep an Is prefix while their accessors drop it (isOnlinePay,
	 * setOnlinePay), so under JavaBeans naming the property is onlinePay, not the field's own
	 * name.
	 */
	private boolean IsOnlinePay;
	private boolean IsPartRequire;
	private boolean IsPaySuccess;
	private String VipCardEndDate;// 延保卡结束日期
	private String PurchaseBillDesc;// 购机清单
	private String VipCardNo;
	/**
	 * An int, so an instance that was never set reads 0 here.
	 */
	private int VipCardGuarantee;//- 保修服务年限
	private int VipCardState; // 1-有效，2-过期（保修期过期），3-过期（延保卡过期）
	private String VipCardMessage;
	/**
	 * An unset instance reads 0 here, which the convention above treats as a machine with no order
	 * yet.
	 */
	private int LastBarDocId; // 关联机器的服务单单据ID（0代表该机器还没进过单   N>0机器有服务单被提交过，没有外呼状态，即最近一次外呼状态不为：3=破损件不退回，4=配件因客户原因不退回，0=其他，1=OK   N<0 最近服务单已外呼状态：3=破损件不退回，4=配件因客户原因不退回，0=其他，1=OK，-1是0的特殊情况
	
	public String getVipCardBuyDate() {
		return VipCardBuyDate;
	}
	public void setVipCardBuyDate(String vipCardBuyDate) {
		VipCardBuyDate = vipCardBuyDate;
	}
	public boolean isOnlinePay() {
		return IsOnlinePay;
	}
	public void setOnlinePay(boolean isOnlinePay) {
		this.IsOnlinePay = isOnlinePay;
	}
	public boolean isPartRequire() {
		return IsPartRequire;
	}
	public void setPartRequire(boolean isPartRequire) {
		this.IsPartRequire = isPartRequire;
	}
	public boolean isPaySuccess() {
		return IsPaySuccess;
	}
	public void setPaySuccess(boolean isPaySuccess) {
		this.IsPaySuccess = isPaySuccess;
	}
	
	
	public String getVipCardEndDate() {
		return VipCardEndDate;
	}
	public void setVipCardEndDate(String vipCardEndDate) {
		VipCardEndDate = vipCardEndDate;
	}
	public String getPurchaseBillDesc() {
		return PurchaseBillDesc;
	}
	public void setPurchaseBillDesc(String purchaseBillDesc) {
		PurchaseBillDesc = purchaseBillDesc;
	}
	public String getVipCardNo() {
		return VipCardNo;
	}
	public void setVipCardNo(String vipCardNo) {
		VipCardNo = vipCardNo;
	}
	public int getVipCardGuarantee() {
		return VipCardGuarantee;
	}
	public void setVipCardGuarantee(int vipCardGuarantee) {
		VipCardGuarantee = vipCardGuarantee;
	}
	public int getVipCardState() {
		return VipCardState;
	}
	public void setVipCardState(int vipCardState) {
		VipCardState = vipCardState;
	}
	public String getVipCardMessage() {
		return VipCardMessage;
	}
	public void setVipCardMessage(String vipCardMessage) {
		VipCardMessage = vipCardMessage;
	}
	
	/**
	 * Defaults to 0 when never set, so an unset instance reports no unit.
	 */
	private int ServiceLlifeUnit; // 相对保修起始日期服务年限的单位, 0=无, 1=天, 2=月
	private String BuyDate;
	private String InstallDate;
	/**
	 * Kept apart from M_Date below; the two are set separately and nothing here keeps them in
	 * step.
	 */
	private String DegbugDate;
	private boolean IsYanBao;
	/**
	 * Defaults to 0 when never set, which matches neither of the two methods listed.
	 */
	private int WarrantyDayType;// 延保期计算方式，当前以调试或者安装日期为准还是以购买日期为准  // 1 安装验收  // 2 购买日期
	private boolean IsMacCode;
	private String LastBarMadeNum; // 二维码
	private String M_Date; // 调试日
	private String ProductionDate; // 生产日期
	/**
	 * Stored on its own; nothing here derives it from VipCardState or the end dates.
	 */
	private boolean Overdue; // 是否过期
	public String getM_Date() {
		return M_Date;
	}
	public void setM_Date(String m_Date) {
		M_Date = m_Date;
	}
	public String getProductionDate() {
		return ProductionDate;
	}
	public void setProductionDate(String productionDate) {
		ProductionDate = productionDate;
	}
	public int getLastBarDocId() {
		return LastBarDocId;
	}
	public void setLastBarDocId(int lastBarDocId) {
		LastBarDocId = lastBarDocId;
	}
	public int getServiceLlifeUnit() {
		return ServiceLlifeUnit;
	}
	public void setServiceLlifeUnit(int serviceLlifeUnit) {
		ServiceLlifeUnit = serviceLlifeUnit;
	}
	public String getBuyDate() {
		return BuyDate;
	}
	public void setBuyDate(String buyDate) {
		BuyDate = buyDate;
	}
	public String getInstallDate() {
		return InstallDate;
	}
	public void setInstallDate(String installDate) {
		InstallDate = installDate;
	}
	public String getDegbugDate() {
		return DegbugDate;
	}
	public void setDegbugDate(String degbugDate) {
		DegbugDate = degbugDate;
	}
	/**
	 * First of two accessor pairs for IsYanBao; setIsYanBao(true) followed by isYanBao() returns
	 * true, because both pairs touch one field.
	 */
	public boolean isIsYanBao() {
		return IsYanBao;
	}
	public void setIsYanBao(boolean isYanBao) {
		IsYanBao = isYanBao;
	}
	public boolean isOverdue() {
		return Overdue;
	}
	public void setOverdue(boolean overdue) {
		Overdue = overdue;
	}
	public int getWarrantyDayType() {
		return WarrantyDayType;
	}
	public void setWarrantyDayType(int warrantyDayType) {
		WarrantyDayType = warrantyDayType;
	}
		  
	
	

	/**
	 * Product identity fields: each brand, product and product type comes as a GUID plus a display
	 * name, alongside the raw scanned BarCode.
	 */
	private String BrandGuid;
	private String BrandName;
	private String ProductGuid;
	private String ProductName;
	private String ProductType;
	private String ProductTypeGuid;
	private String BarCode;
	public boolean isMacCode() {
		return IsMacCode;
	}
	public void setMacCode(boolean isMacCode) {
		IsMacCode = isMacCode;
	}
	/**
	 * Second accessor pair for the same IsYanBao field as isIsYanBao and setIsYanBao.
	 */
	public boolean isYanBao() {
		return IsYanBao;
	}
	public void setYanBao(boolean yanBao) {
		IsYanBao = yanBao;
	}
	
	public String getLastBarMadeNum() {
		return LastBarMadeNum;
	}
	public void setLastBarMadeNum(String lastBarMadeNum) {
		LastBarMadeNum = lastBarMadeNum;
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
	public String getProductGuid() {
		return ProductGuid;
	}
	public void setProductGuid(String productGuid) {
		ProductGuid = productGuid;
	}
	public String getProductName() {
		return ProductName;
	}
	public void setProductName(String productName) {
		ProductName = productName;
	}
	public String getProductType() {
		return ProductType;
	}
	public void setProductType(String productType) {
		ProductType = productType;
	}
	public String getProductTypeGuid() {
		return ProductTypeGuid;
	}
	public void setProductTypeGuid(String productTypeGuid) {
		ProductTypeGuid = productTypeGuid;
	}
	public String getBarCode() {
		return BarCode;
	}
	public void setBarCode(String barCode) {
		BarCode = barCode;
	}
	

	
	
}
