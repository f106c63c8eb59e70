/*
 * Maps one service order per row of the o_I_Service table through the afinal FinalDb library, with
 * SystemID as the primary key, and offers static helpers that read or delete rows for a single
 * user. Most of the class is plain fields with getter and setter pairs. A few fields are reached
 * through two accessor pairs with different names, and both pairs read and write the same field.
 * Every static query builds its WHERE text by concatenation and passes each argument through
 * escapeSql first. hasData checks this table and then four other mapped tables with the same
 * UserId condition, and stops at the first table that has a row.
 */
package com.jalmezo.service.model.orderfinish;

import java.io.Serializable;
import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * 维修事项(订单)实体类
 * 
 */
@Table(name = "o_I_Service")
public class IServiceBean implements Serializable {

	/**
	 * Kept as an int, not a boolean, and reached through two accessor pairs:
	 * getIsTeardown/setIsTeardown and isTeardown/setTeardown. Both pairs touch only this field, so
	 * a value written through one pair is read back unchanged through the other.
	 */
	private int IsTeardown;

	/**
	 * The lower-case field name yields accessors named getIserrorMsg and setIserrorMsg.
	 */
	private String iserrorMsg;

	private int ShipmentStatus;

	private String DispathInstall;

	private int IsDispathInstall;

	// 曾后客需要显示的信息
	private String PickUpDocNo;
	private String PickUpAddr;
	private int PickUpStatus;

	// 客户的客户(与客户相同)
	private String vPhone;

	// 是否非默认技术员
	private int IsDefaultTechnical;

	// 是否需要客户付费
	private boolean IsFeeGuide;

	// 商用/民用
	private String ProductUsage;
	// 商用/民用编码
	private int SakuraProductUsageType;
	// 收保留码类型
	private int ReserveCodeType;

	// 公众号关注用户组订单
	private boolean IsVanwardGroupOrder;
	// 配送防范装第三步 安装类型（0=未安装；1=自行安装；2=享新安装）
	private int ActivationType;
	// 是否享新安装
	private boolean IsActivation;
	// 评价链接
	private String EvaluateUrl;
	// 是否允许撤销
	private boolean IsApplyCancel;
	// 撤销申请理由
	private String ApplyCancelMsg;

	// 是否增项服务单
	private boolean IsAddService;

	// 使用新版结单界面
	private boolean IsNewFinishInterface;

	// 订单详细类型 (配送防范装/安装/服务单/工作流等)
	private String OrderTypeName;

	// 训机保留码文件ID
	private String TrainFileId;

	// 是否在线支付
	private boolean IsOnlinePay;

	// 是否配件需求（非工程、到店、家装、商用、如果有保留码则不判断）
	private boolean IsPartRequire;

	// 是否已支付
	private boolean IsPaySuccess;

	// 第三方采购单描述
	private String PurchaseBillDesc;

	// 是否补拍照片
	private boolean IsSupplementPhoto;
	// 补拍照片数量
	private int SupplementPhotoCount;
	// VW是否直接不需要上传结单信息
	private boolean IsVwServiceFinish;
	private String ProductRemark;
	// 原戴营昕客服热线
	private String JalmezoCustomerPhone;
	// 品牌客户热线
	private String BrandCustomerPhone;
	// 品牌技术热线
	private String BrandTechnicalPhone;

	// VVIP主机序列号和辅机序列号
	private String MacCode;

	private String MacCode2;

	/**
	 * A boolean flag that is separate from the String field MacCode. setMacCode is overloaded, so
	 * the argument type picks the field: setMacCode(true) sets this flag and leaves MacCode alone,
	 * while setMacCode("A1") sets MacCode and leaves this flag alone.
	 */
	private boolean IsMacCode;

	/**
	 * Declared above the LogoType field. This is legal because a Java method can use a field
	 * declared anywhere in its class.
	 */
	public int getLogoType() {
		return LogoType;
	}

	public void setLogoType(int logoType) {
		LogoType = logoType;
	}

	private int LogoType;

	// 保险费
	private float InsurancePrice;

	private int IsAssign;

	/**
	 * allModifyService selects rows with IsModify=1. This field is reached through
	 * isModify/setModify and also through isIsModify/setIsModify, and both pairs share it.
	 */
	private boolean IsModify;

	private String DocType;
	private String Shop;
	private int IsEndOrder;

	private String InstallationSite;


	/**
	 * 订单类型(1:家电维修订单;2:家电安装订单;3:康佳电视订单)
	 */
	private int SysType;
	// 增项服务费
	private float ServeCost2;
	// 是否申请增项服务费
	private int IsApplyServeCost2;
	// 电器输入的条码编号
	private String InputEndCode;
	// 电器返回是否要输入条码
	private String EndCode;
	/**
	 * An int, while the related EndCode and InputEndCode fields are Strings. Callers must compare
	 * this one numerically.
	 */
	private int NeedEndCode;

	private float serveCost; // 应收取的服务费用(修好付费)
	private float Basic_Price; // 基础价(修坏付费),用于客户未修好时,填写的服务费用.

	private int SysIsPeriod;// 是否分期
	private int IsPeriod;
	private String PeriodRemark;

	private float Costs_B;

	private float Costs_T;

	private float userPlay_T;

	private float Costs_User;

	private String CreatedUnitGuid;// vivo联系方式

	private String ProductServiceTypeGuid;// vivo类型

	private int RemotePaymentType; // vivo类型 0=无；1=卖家付款2=买家付款

	private int IsSubmit;

	private int IsBarCode;

	/**
	 * Every static helper at the end of the class filters on this column. A null id puts the text
	 * null between the quotes, so the WHERE clause matches only rows whose UserId is the literal
	 * string null.
	 */
	private String UserId;

	private String ServiceTypeGuid;

	// 发送提醒客户 0未发送 1已发送
	private int reminder;

	// 异态 0正常 1无法修复 3非承修品牌 2其他原因
	private int AbnormalState;

	@Id
	private int SystemID;
	
	// 入伙单中退伙的原因
	private String ExitRemark;

	// 创建时间
	private String ServerDate;

	// 订单状态
	private int Status;

	private String OperationType; // 操作类型(add,delete,edit)

	private String homeReason; // 客户未在家的原因

	private String ClosedCause; // 结案原因

	// 照片路径
	private String Path;
	// 上传照片的服务器记录时间
	private String CreatedOn;

	private String ProvinceName;
	private String AreaName;
	private String TownCode;
	private String RegionName;

	// 预约日期
	private String bespeakOn;
	// 预约时间段
	private String bespeakRemark;
	private int snatch;
	// 删除类型 0为订单被改派或撤销 1为被其他人抢单成功 2直接删除其他人的单 （同时含有1被其他人抢单成功）
	private int delType;

	// 产品大类型 如 洗衣机
	private String ProductBigType;
	// 服务方式 如 60003:上门维修
	private String ServiceTypeName;
	// 产品
	private String Product;
	/**
	 * 省代码
	 */
	private String ProvinceCode;
	/**
	 * 市级行政区代码
	 */
	private String CityCode;
	/**
	 * 区县级行政区代码
	 */
	private String AreaCode;

	/**
	 * 经度
	 */
	private double Longitude;

	/**
	 * 纬度
	 */
	private double Latitude;

	/**
	 * 偏远修
	 */
	private float RemoteMiles;

	private String BuyDate; // 购买日期
	private float BuyPrice; // 购买价格
	private String Remark2; // 二次外勤
	private float realCost; // 实际修理费用
	private String BarCode; // 条码
	private String ProductGuid; // 电器个唯一借口产品GUID
	private String BrandGuid; // 品牌Guid
	private String BrandName; // 品牌Name
	private String ConfirmOn;//延时时间
	private String ConsumerMobile2;//用户移动电话2
	private boolean CanReject;  //是否可以拒绝
	private String ConsumerGuid;
	private String Dispaching; //VIP订单维修中心指派
	private String CityName;//城市
    /**
     * A plain int column with no link to SystemID. Changing it does not change which row FinalDb
     * treats as this object.
     */
    private int ID;
    // -------------------------------原表数据-------------------------------
    private String Source;      // 订单来源
    /**
     * single() looks up a row by this value together with UserId. Changing this value on a stored
     * bean changes which query finds it.
     */
    private String DocGuid;     // 工单Guid
    private String DocNo;       // 服务申请号
    private String ConsumerName;        // 客户名称
    private String ConsumerMobile;      // 用户移动电话
    private String ConsumerPhone;       // 固定电话1
    private String Address;             // 客户地址
    private String Remark1;             // 备注

	public int getIsTeardown() {
		return IsTeardown;
	}

	public void setIsTeardown(int isTeardown) {
		IsTeardown = isTeardown;
	}

	public String getIserrorMsg() {
		return iserrorMsg;
	}

	public void setIserrorMsg(String iserrorMsg) {
		this.iserrorMsg = iserrorMsg;
	}

	public int getShipmentStatus() {
		return ShipmentStatus;
	}

	public void setShipmentStatus(int shipmentStatus) {
		ShipmentStatus = shipmentStatus;
	}

	public String getDispathInstall() {
		return DispathInstall;
	}

	public void setDispathInstall(String dispathInstall) {
		DispathInstall = dispathInstall;
	}

	public int getIsDispathInstall() {
		return IsDispathInstall;
	}

	public void setIsDispathInstall(int isDispathInstall) {
		IsDispathInstall = isDispathInstall;
	}

	public String getPickUpDocNo() {
		return PickUpDocNo;
	}

	public void setPickUpDocNo(String pickUpDocNo) {
		PickUpDocNo = pickUpDocNo;
	}

	public String getPickUpAddr() {
		return PickUpAddr;
	}

	public void setPickUpAddr(String pickUpAddr) {
		PickUpAddr = pickUpAddr;
	}

	public int getPickUpStatus() {
		return PickUpStatus;
	}

	public void setPickUpStatus(int pickUpStatus) {
		PickUpStatus = pickUpStatus;
	}

	public String getvPhone() {
		return vPhone;
	}

	public void setvPhone(String vPhone) {
		this.vPhone = vPhone;
	}

	public int getIsDefaultTechnical() {
		return IsDefaultTechnical;
	}

	public void setIsDefaultTechnical(int isDefaultTechnical) {
		IsDefaultTechnical = isDefaultTechnical;
	}

	public boolean isFeeGuide() {
		return IsFeeGuide;
	}

	public void setFeeGuide(boolean feeGuide) {
		IsFeeGuide = feeGuide;
	}

	public String getProductUsage() {
		return ProductUsage;
	}

	public void setProductUsage(String productUsage) {
		ProductUsage = productUsage;
	}

	public int getSakuraProductUsageType() {
		return SakuraProductUsageType;
	}

	public void setSakuraProductUsageType(int sakuraProductUsageType) {
		SakuraProductUsageType = sakuraProductUsageType;
	}

	public int getReserveCodeType() {
		return ReserveCodeType;
	}

	public void setReserveCodeType(int reserveCodeType) {
		ReserveCodeType = reserveCodeType;
	}

	public boolean isVanwardGroupOrder() {
		return IsVanwardGroupOrder;
	}

	public void setVanwardGroupOrder(boolean vanwardGroupOrder) {
		IsVanwardGroupOrder = vanwardGroupOrder;
	}

	public int getActivationType() {
		return ActivationType;
	}

	public void setActivationType(int activationType) {
		ActivationType = activationType;
	}

	public boolean isActivation() {
		return IsActivation;
	}

	public void setActivation(boolean activation) {
		IsActivation = activation;
	}

	public String getEvaluateUrl() {
		return EvaluateUrl;
	}

	public void setEvaluateUrl(String evaluateUrl) {
		EvaluateUrl = evaluateUrl;
	}

	public boolean isApplyCancel() {
		return IsApplyCancel;
	}

	public void setApplyCancel(boolean applyCancel) {
		IsApplyCancel = applyCancel;
	}

	public String getApplyCancelMsg() {
		return ApplyCancelMsg;
	}

	public void setApplyCancelMsg(String applyCancelMsg) {
		ApplyCancelMsg = applyCancelMsg;
	}

	public boolean isAddService() {
		return IsAddService;
	}

	public void setAddService(boolean addService) {
		IsAddService = addService;
	}

	public boolean isNewFinishInterface() {
		return IsNewFinishInterface;
	}

	public void setNewFinishInterface(boolean newFinishInterface) {
		IsNewFinishInterface = newFinishInterface;
	}

	public String getOrderTypeName() {
		return OrderTypeName;
	}

	public void setOrderTypeName(String orderTypeName) {
		OrderTypeName = orderTypeName;
	}


	/**
	 * Returns an int, not a boolean, even though the name uses the is prefix. It reads the same
	 * IsTeardown field as getIsTeardown, and setTeardown writes the same field as setIsTeardown.
	 */
	public int isTeardown() {
		return IsTeardown;
	}

	public void setTeardown(int teardown) {
		IsTeardown = teardown;
	}


	public String getTrainFileId() {
		return TrainFileId;
	}

	public void setTrainFileId(String trainFileId) {
		TrainFileId = trainFileId;
	}

	public boolean isOnlinePay() {
		return IsOnlinePay;
	}

	public void setOnlinePay(boolean onlinePay) {
		IsOnlinePay = onlinePay;
	}

	public boolean isPartRequire() {
		return IsPartRequire;
	}

	public void setPartRequire(boolean partRequire) {
		IsPartRequire = partRequire;
	}

	public boolean isPaySuccess() {
		return IsPaySuccess;
	}

	public void setPaySuccess(boolean paySuccess) {
		IsPaySuccess = paySuccess;
	}

	public String getPurchaseBillDesc() {
		return PurchaseBillDesc;
	}

	public void setPurchaseBillDesc(String purchaseBillDesc) {
		PurchaseBillDesc = purchaseBillDesc;
	}

	public boolean isSupplementPhoto() {
		return IsSupplementPhoto;
	}

	public void setSupplementPhoto(boolean supplementPhoto) {
		IsSupplementPhoto = supplementPhoto;
	}

	public String getProductRemark() {
		return ProductRemark;
	}

	public void setProductRemark(String productRemark) {
		ProductRemark = productRemark;
	}

	public String getJalmezoCustomerPhone() {
		return JalmezoCustomerPhone;
	}

	public void setJalmezoCustomerPhone(String jalmezoCustomerPhone) {
		JalmezoCustomerPhone = jalmezoCustomerPhone;
	}

	public String getBrandCustomerPhone() {
		return BrandCustomerPhone;
	}

	public void setBrandCustomerPhone(String brandCustomerPhone) {
		BrandCustomerPhone = brandCustomerPhone;
	}

	public String getBrandTechnicalPhone() {
		return BrandTechnicalPhone;
	}

	public void setBrandTechnicalPhone(String brandTechnicalPhone) {
		BrandTechnicalPhone = brandTechnicalPhone;
	}

	public String getMacCode2() {
		return MacCode2;
	}

	public void setMacCode2(String macCode2) {
		MacCode2 = macCode2;
	}

	/**
	 * A second getter for IsSupplementPhoto under a different name, paired with setIssupplyphoto.
	 * It returns the same value as isSupplementPhoto.
	 */
	public boolean isIssupplyphoto() {
		return IsSupplementPhoto;
	}

	public void setIssupplyphoto(boolean issupplyphoto) {
		IsSupplementPhoto = issupplyphoto;
	}

	public int getSupplementPhotoCount() {
		return SupplementPhotoCount;
	}

	public void setSupplementPhotoCount(int supplementPhotoCount) {
		SupplementPhotoCount = supplementPhotoCount;
	}

	public boolean isVwServiceFinish() {
		return IsVwServiceFinish;
	}

	public void setVwServiceFinish(boolean vwServiceFinish) {
		IsVwServiceFinish = vwServiceFinish;
	}

	/**
	 * Reads the boolean IsMacCode. The getMacCode getter below returns the String MacCode, so the
	 * two getters are not interchangeable.
	 */
	public boolean isMacCode() {
		return IsMacCode;
	}

	public void setMacCode(boolean macCode) {
		IsMacCode = macCode;
	}

	/**
	 * Returns the String MacCode, which is written only by setMacCode(String) and never by the
	 * boolean overload.
	 */
	public String getMacCode() {
		return MacCode;
	}

	public void setMacCode(String macCode) {
		MacCode = macCode;
	}


	public float getInsurancePrice() {
		return InsurancePrice;
	}

	public void setInsurancePrice(float insurancePrice) {
		InsurancePrice = insurancePrice;
	}

	public int getIsAssign() {
		return IsAssign;
	}

	public void setIsAssign(int isAssign) {
		IsAssign = isAssign;
	}

	public boolean isModify() {
		return IsModify;
	}

	public void setModify(boolean modify) {
		IsModify = modify;
	}


	public String getDocType() {
		return DocType;
	}

	public void setDocType(String docType) {
		DocType = docType;
	}

	public String getShop() {
		return Shop;
	}

	public void setShop(String shop) {
		Shop = shop;
	}

	public int getIsEndOrder() {
		return IsEndOrder;
	}

	public void setIsEndOrder(int isEndOrder) {
		IsEndOrder = isEndOrder;
	}

	public int getSysType() {
		return SysType;
	}

	public void setSysType(int sysType) {
		SysType = sysType;
	}


	public String getInstallationSite() {
		return InstallationSite;
	}

	public void setInstallationSite(String installationSite) {
		InstallationSite = installationSite;
	}


	public float getServeCost2() {
		return ServeCost2;
	}

	public void setServeCost2(float serveCost2) {
		ServeCost2 = serveCost2;
	}

	public int getIsApplyServeCost2() {
		return IsApplyServeCost2;
	}

	public void setIsApplyServeCost2(int isApplyServeCost2) {
		IsApplyServeCost2 = isApplyServeCost2;
	}

	public String getInputEndCode() {
		return InputEndCode;
	}

	public void setInputEndCode(String inputEndCode) {
		InputEndCode = inputEndCode;
	}

	public String getEndCode() {
		return EndCode;
	}

	public void setEndCode(String endCode) {
		EndCode = endCode;
	}

	public int getNeedEndCode() {
		return NeedEndCode;
	}

	public void setNeedEndCode(int needEndCode) {
		NeedEndCode = needEndCode;
	}


	public float getServeCost() {
		return serveCost;
	}

	public void setServeCost(float serveCost) {
		this.serveCost = serveCost;
	}


	public float getBasic_Price() {
		return Basic_Price;
	}

	public void setBasic_Price(float basic_Price) {
		Basic_Price = basic_Price;
	}

	public int getSysIsPeriod() {
		return SysIsPeriod;
	}

	public void setSysIsPeriod(int sysIsPeriod) {
		SysIsPeriod = sysIsPeriod;
	}

	public int getIsPeriod() {
		return IsPeriod;
	}

	public void setIsPeriod(int isPeriod) {
		IsPeriod = isPeriod;
	}

	public String getPeriodRemark() {
		return PeriodRemark;
	}

	public void setPeriodRemark(String periodRemark) {
		PeriodRemark = periodRemark;
	}


	public float getCosts_B() {
		return Costs_B;
	}

	public void setCosts_B(float costs_B) {
		Costs_B = costs_B;
	}

	public float getCosts_T() {
		return Costs_T;
	}

	public void setCosts_T(float costs_T) {
		Costs_T = costs_T;
	}

	public float getUserPlay_T() {
		return userPlay_T;
	}

	public void setUserPlay_T(float userPlay_T) {
		this.userPlay_T = userPlay_T;
	}

	public float getCosts_User() {
		return Costs_User;
	}

	public void setCosts_User(float costs_User) {
		Costs_User = costs_User;
	}

	public String getCreatedUnitGuid() {
		return CreatedUnitGuid;
	}

	public void setCreatedUnitGuid(String createdUnitGuid) {
		CreatedUnitGuid = createdUnitGuid;
	}

	public String getProductServiceTypeGuid() {
		return ProductServiceTypeGuid;
	}

	public void setProductServiceTypeGuid(String productServiceTypeGuid) {
		ProductServiceTypeGuid = productServiceTypeGuid;
	}

	public int getRemotePaymentType() {
		return RemotePaymentType;
	}

	public void setRemotePaymentType(int remotePaymentType) {
		RemotePaymentType = remotePaymentType;
	}

	public int getIsSubmit() {
		return IsSubmit;
	}

	public void setIsSubmit(int isSubmit) {
		IsSubmit = isSubmit;
	}

	public int getIsBarCode() {
		return IsBarCode;
	}

	public void setIsBarCode(int isBarCode) {
		IsBarCode = isBarCode;
	}

	public String getUserId() {
		return UserId;
	}

	public void setUserId(String userId) {
		UserId = userId;
	}

	public String getServiceTypeGuid() {
		return ServiceTypeGuid;
	}

	public void setServiceTypeGuid(String serviceTypeGuid) {
		ServiceTypeGuid = serviceTypeGuid;
	}

	public int getReminder() {
		return reminder;
	}

	public void setReminder(int reminder) {
		this.reminder = reminder;
	}

	public int getAbnormalState() {
		return AbnormalState;
	}

	public void setAbnormalState(int abnormalState) {
		AbnormalState = abnormalState;
	}

	public int getSystemID() {
		return SystemID;
	}

	public void setSystemID(int systemID) {
		SystemID = systemID;
	}

	public String getExitRemark() {
		return ExitRemark;
	}

	public void setExitRemark(String exitRemark) {
		ExitRemark = exitRemark;
	}


	public String getServerDate() {
		return ServerDate;
	}

	public void setServerDate(String serverDate) {
		ServerDate = serverDate;
	}

	public int getStatus() {
		return Status;
	}

	public void setStatus(int status) {
		Status = status;
	}

	public String getOperationType() {
		return OperationType;
	}

	public void setOperationType(String operationType) {
		OperationType = operationType;
	}

	public String getHomeReason() {
		return homeReason;
	}

	public void setHomeReason(String homeReason) {
		this.homeReason = homeReason;
	}

	public String getClosedCause() {
		return ClosedCause;
	}

	public void setClosedCause(String closedCause) {
		ClosedCause = closedCause;
	}

	/**
	 * A second name for the IsModify getter, paired with setIsModify. It reads the same field as
	 * isModify.
	 */
	public boolean isIsModify() {
		return IsModify;
	}

	public void setIsModify(boolean isModify) {
		IsModify = isModify;
	}

	public String getPath() {
		return Path;
	}

	public void setPath(String path) {
		Path = path;
	}

	public String getCreatedOn() {
		return CreatedOn;
	}

	public void setCreatedOn(String createdOn) {
		CreatedOn = createdOn;
	}

	public String getProvinceName() {
		return ProvinceName;
	}

	public void setProvinceName(String provinceName) {
		ProvinceName = provinceName;
	}

	public String getAreaName() {
		return AreaName;
	}

	public void setAreaName(String areaName) {
		AreaName = areaName;
	}

	public String getTownCode() {
		return TownCode;
	}

	public void setTownCode(String townCode) {
		TownCode = townCode;
	}

	public String getRegionName() {
		return RegionName;
	}

	public void setRegionName(String regionName) {
		RegionName = regionName;
	}

	public String getBespeakOn() {
		return bespeakOn;
	}

	public void setBespeakOn(String bespeakOn) {
		this.bespeakOn = bespeakOn;
	}

	public String getBespeakRemark() {
		return bespeakRemark;
	}

	public void setBespeakRemark(String bespeakRemark) {
		this.bespeakRemark = bespeakRemark;
	}

	public int getSnatch() {
		return snatch;
	}

	public void setSnatch(int snatch) {
		this.snatch = snatch;
	}

	public int getDelType() {
		return delType;
	}

	public void setDelType(int delType) {
		this.delType = delType;
	}

	public String getProductBigType() {
		return ProductBigType;
	}

	public void setProductBigType(String productBigType) {
		ProductBigType = productBigType;
	}

	public String getServiceTypeName() {
		return ServiceTypeName;
	}

	public void setServiceTypeName(String serviceTypeName) {
		ServiceTypeName = serviceTypeName;
	}

	public String getProduct() {
		return Product;
	}

	public void setProduct(String product) {
		Product = product;
	}

	public String getProvinceCode() {
		return ProvinceCode;
	}

	public void setProvinceCode(String provinceCode) {
		ProvinceCode = provinceCode;
	}

	public String getCityCode() {
		return CityCode;
	}

	public void setCityCode(String cityCode) {
		CityCode = cityCode;
	}

	public String getAreaCode() {
		return AreaCode;
	}

	public void setAreaCode(String areaCode) {
		AreaCode = areaCode;
	}

	public double getLongitude() {
		return Longitude;
	}

	public void setLongitude(double longitude) {
		Longitude = longitude;
	}

	public double getLatitude() {
		return Latitude;
	}

	public void setLatitude(double latitude) {
		Latitude = latitude;
	}

	public float getRemoteMiles() {
		return RemoteMiles;
	}

	public void setRemoteMiles(float remoteMiles) {
		RemoteMiles = remoteMiles;
	}

	public String getBuyDate() {
		return BuyDate;
	}

	public void setBuyDate(String buyDate) {
		BuyDate = buyDate;
	}

	public float getBuyPrice() {
		return BuyPrice;
	}

	public void setBuyPrice(float buyPrice) {
		BuyPrice = buyPrice;
	}

	public String getRemark2() {
		return Remark2;
	}

	public void setRemark2(String remark2) {
		Remark2 = remark2;
	}

	public float getRealCost() {
		return realCost;
	}

	public void setRealCost(float realCost) {
		this.realCost = realCost;
	}

	public String getBarCode() {
		return BarCode;
	}

	public void setBarCode(String barCode) {
		BarCode = barCode;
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
	public int getID() {
		return ID;
	}
	public void setID(int iD) {
		ID = iD;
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

  // 转义SQL字符串字面量中的单引号
  private static String escapeSql(String value) {
  	// A null input comes back as null and is not turned into an empty string. Doubling each quote
  	// keeps the value inside a single-quoted SQL literal. For example, O'Neil becomes O''Neil, so
  	// the query reads UserId='O''Neil' and the quote does not end the literal early.
  	return value == null ? null : value.replace("'", "''");
  }
    
  /**
   * Builds the clause IsModify=1 AND UserId='<escaped id>'. For uId u1 the text is IsModify=1 AND
   * UserId='u1'. It returns whatever list FinalDb gives back, with no check for null or empty.
   */
  public static List<IServiceBean> allModifyService(FinalDb db,String uId) {
  	return db.findAllByWhere(IServiceBean.class, "IsModify=1 AND UserId='" + escapeSql(uId) + "'");
  }
  
  /**
   * Requires both DocGuid and UserId to match, so the same document stored under another user is
   * not found. If several rows match, only the first one in the list FinalDb returns is used. The
   * method returns null when nothing matches.
   */
  public static IServiceBean single(FinalDb db,String docGuid,String uId){
    	List<IServiceBean> list=db.findAllByWhere(IServiceBean.class, "DocGuid = '" + escapeSql(docGuid) + "' AND UserId='" + escapeSql(uId) + "'");
    	// A null list and an empty list are handled the same way: both fall through to return
    	// null, so callers must check the result for null.
    	if((list!=null)&&(list.size()>0)){
    		return list.get(0);
    	}
    	return null;
    }
  
  /**
   * Answers whether any of five mapped tables still holds a row for this user. The tables are
   * checked in this order: IServiceBean, IAppBean, IPhotoInfo, IUsedPartInfo and IBespeak. The
   * same WHERE string is reused for all five.
   */
  public static boolean hasData(FinalDb db,String uId) {
  	// Starts as true and becomes false only in the innermost branch. So a single row in any of the
  	// five tables keeps the result true.
  	boolean hasData = true;
  	String where = "UserId='"+escapeSql(uId)+"'";
  	List<IServiceBean> listService =  db.findAllByWhere(IServiceBean.class, where);
  	// Each later table is queried only when every earlier table returned no rows. For example, if
  	// this table has one row, the other four queries are skipped entirely and the method returns
  	// true.
  	if (listService.size() <= 0 ) {
  		// Uses the same escaped UserId condition, so these tables must have a UserId column for
  		// the clause to apply.
  		List<IAppBean> listApp = db.findAllByWhere(IAppBean.class, where);
  		if (listApp.size() <= 0) {
  			List<IPhotoInfo> listPhoto = db.findAllByWhere(IPhotoInfo.class, where);
  			if (listPhoto.size() <= 0) {
  				List<IUsedPartInfo> listUsedPart = db.findAllByWhere(IUsedPartInfo.class, where);
  				if (listUsedPart.size() <= 0) {
  					List<IBespeak> listBespeak = db.findAllByWhere(IBespeak.class, where);
  					if (listBespeak.size() <= 0) {
  						// This line runs only when all five lists are empty. That is the one path
  						// that makes the method return false.
  						hasData = false;
  					}
  				}
  			}
  		}
  	}
  	return hasData;
  }
  
  /**
   * Deletes only rows of this table for the given user. Rows in the other four tables that hasData
   * checks are left in place, so hasData can still return true after this call.
   */
  public static void deleteAll(FinalDb db,String uId) {
  	db.deleteByWhere(IServiceBean.class, "UserId='"+escapeSql(uId)+"'");
  }
  
}
