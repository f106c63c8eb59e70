/*
 * Holds one service order as a row of the local SQLite table o_M_Service, mapped through the
 * afinal FinalDb library, and offers static helpers that query, check and delete those rows per
 * user. Most of the class is plain field storage with get/set pairs, and several flags have two
 * accessor spellings that share one field. Each static helper builds a where clause by string
 * concatenation, passing every caller value through escape first, and refers to columns by the
 * exact field names declared here. hasData also looks at four other local tables for the same user
 * id, and deleteAll clears only this table.
 */
package com.jalmezo.service.model.orderfinish;

import java.io.Serializable;
import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * The table name is fixed here. The where clauses further down name columns such as UserId,
 * DocGuid and IsModify directly, so renaming one of those fields without updating the query
 * strings breaks the matching queries.
 */
@Table(name = "o_M_Service")
public class MServiceBean implements Serializable {
	/**
	 * A fixed stream version lets serialized instances, such as ones passed between screens, still
	 * deserialize after changes that Java serialization treats as compatible.
	 */
	private static final long serialVersionUID = -1815451835541258327L;
	/**
	 * SystemID is the primary key of the local row. It is a separate field from ID, and no code
	 * shown here sets it.
	 */
	@Id
	private int SystemID;
	private int ID; //外来主键
	private String DocGuid;
	private String DocNo;
	private String DocType;
	private String ConsumerGuid;
	private String ConsumerName;
	private String ConsumerMobile;
	private String ConsumerMobile2;
	private String ConsumerPhone;
	private String Address;
	private String ExitRemark;
	private String BrandName;
	private String BrandGuid;
	private String ProductGuid;
	private String ProductType;  //产品型号
	private String Product; //产品类别
	private String ProductBigType;
	private String BarCode;
	private String Remark1;
	private String Remark2;
	private String Source;
	private String Path;
	private String CreatedOn;
	private String ServerDate;
	private String LastServerDate;
	private String LastRepairDocNo;
	private int IsBarCode;
	private int LogoType;//标识类型
	private float RemoteMiles;
	private double Longitude; //经度
	private double Latitude; //纬度
	/**
	 * The flag allModifyService filters on. It can be read through isModify or isIsModify and
	 * written through setModify or setIsModify, and all four reach this same field.
	 */
	private boolean IsModify;
	private boolean CanReject;
	/**
	 * Unlike the other String fields, which start as null, this one starts as the empty string, so
	 * a fresh instance returns "" from getProductionDate.
	 */
	private String ProductionDate = "";//出厂日期
	private String BuyDate;//购买日期
	private float BuyPrice;//购买价格
	private float realCost;//返件修复金额
	
	private int ActivationType; //0： 走审核步骤 ，1：不走审核步骤
	
	//预约
	private String bespeakOn; //预约时间
	private String bespeakRemark; //预约备注
	
	private int snatch; //抢单 0:普通(默认)，1：抢单，2：快速抢单  3：分单
	
	private String ConfirmOn;  //服务完成时间
	
	private int delType; //删除类型0：删除不了，1：正常
	
	/**
	 * Each static helper scopes its where clause by this column, so rows stored without a UserId
	 * are never matched by them.
	 */
	private String UserId;
	
	private int Status; //订单状态
	private String Dispaching;//调度员
	private String ProvinceCode;  //省份编码
	private String ProvinceName;  //省份名称
	private String CityCode;  //城市编码
	private String CityName;  //城市名称
	private String AreaCode;  //区县编码
	private String RegionName;
	private String AreaName;
	private String TownCode;
	private String ClosedCause; //关闭原因，申请关闭后，调度员确认关闭才有
	
	private String PeriodRemark; //延期申请原因
 	private int IsPeriod;//是否正在申请延期
	private String ServiceItem; //收费项目编号
	private String I_ServerDate;//用户期望预约上门时间
	private String homeReason;//不上门解释
	
	//收费项目
	private float Costs_User; //用户自己收费
	private float Costs_B; //商家自己收费

	private float Basic_Price; //平台 基础费 
	private float Costs_T; //平台 补偿费
	private int SettlementType; //结算方式 0,普通，1:个人现金结算
	private float userPlay_T;  //用户支付_T
	private String TrainFileId;
	
	//PMS 外勤、返件超时原因 类型
	private String ConkOut;  //超时原因
	private String ConkOutCause;//超时原因说明
	
	private String phenomenon;  //故障现象描述
	private String CauseName;//备注  即原因
	private int CauseType;  //30008 待定时时间  30009 待定原因
	private float serveCost; //返件费用
	
	private int YanBaoStatus; //延保状态
	private int YanBaoMonth;  //延保月份
	private int SysIsPeriod; //服务端  是否申请延期状态 主动更新(有主动更新)
	
	private String EvaluateUrl; //服务评价地址
	private int isRepeat; //本地是否复机
	private int SysIsRepeat; //系统是否复机 服务端主动变更
	private float AppBRemoteMiles;  //回约后远程费用
	private String OperationType;  //申请列表 ”类型“ 预约时间  换货时间  终止后再入
	private String ProductServiceTypeGuid;//产品所属大项：1=家电 2.非家电
	private int ServiceLlifeUnit;
	private int VipCardState;  //是否存在VIP卡 0，没有
	private String VipCardNo; //VIP 卡号
	private int VipCardGuarantee;  //vip 卡保单号，本金保/本息保
	private String VipCardEndDate; //VIP 卡  到期时间，暂时只有解除时效才有
	private String VipCardMessage;  //vip 卡购买信息
	private String CreatedUnitGuid; //用户数据来源，获取的权限
	
	private String ServiceTypeGuid;  //服务类型  7: 维修 5：拆分 ,6：返件维修
	private String ServiceTypeName; 
	private int  RemotePaymentType;  //远程费用是否需要用户支付
	private int Appraise;  //是否需要评价
	/**
	 * A boolean that sits beside the int field Appraise. Both are written through overloads of
	 * setAppraise, and Java picks the overload from the argument type: setAppraise(1) sets
	 * Appraise, setAppraise(true) sets IsAppraise.
	 */
	private boolean IsAppraise;
	private int IsAssign; //是否特殊指派，0：否，1：是
	private String BrandCustomerPhone; //品牌客服电话
	private String BrandTechnicalPhone; //品牌技术支持电话
	private int SupplementPhotoCount;  //是否在补照片，0：否，1：是
	private int IsSubmit;  //是否提交订单
	private int IsDefaultTechnical; // 是否可已改派为默认技术
	private int IsEndOrder; //是否结束订单按钮显示（1:显示，0:不显示，-1:有正在处理中，不显示，隐藏提交按钮）
	
	//改签
	private int reminder;  //改签新增提醒（1:展现，0:不展现）
	private int AbnormalState;
	
	private int isRecycled;//是否是回收产品
	
	private int ReserveCodeType; //是否需要预存费用
	
	private boolean IsActivation; //是否是维修激活
	
	private String CodeA;  //是否是VIP单
	
	private String vPhone;
	
	//维修
	private float ServeCost2;//维修卡
	private int SysType;//是否是A单
	private float InsurancePrice;//保费
	
	private String EndCode;//完工密码
	private int NeedEndCode;  //是否需要完工密码， 0：不需要，1：需要，-1：未知（默认直接提交，并提示）
	private String InputEndCode;//点击完成，在这里面输完工密码
	
	private int IsApplyServeCost2;
	
	private String OrderTypeName;
	private boolean IsApplyCancel;
	private String ApplyCancelMsg;
	
	private String MaxPartApplyCreatedOn;//(单号维度)最晚提交" 配件申请"的时间
	private boolean IsNewFinishInterface;//是否使用新的完工接口上传  0,老接口，1新接口
	
	private boolean IsInputPartApply; //完工审核拒绝是否需要填写配件 0，不填写，1要填写
	
	private boolean IsDisplayPartApply;   //是设需要显示填写 配件申请单
	
	private int IsReturnFactory;  //是否需要返件 0，没有，1：有
	
	private int InitialWarranty;  //VIP卡 首次质保金额
	
	private boolean IsPartApply;//老的：订单明细验证配件申请，配件信息不能为空，新的没用到
	private boolean IsSelectProduct;//是否需要选择大项
	
	private boolean IsChooseProductType;//是否需要选择产品分类
	
	private boolean IsOnlinePay;//是否需要在线支付费用
	
	private String VipCardBuyDate; //购买VIP卡时间
	
	private String ProductTypeGuid;//产品分类ID
	
	private boolean IsPaySuccess;//付款是否成功
	
	private boolean IsPartRequire;//完工审核拒绝，是否需要填写配件	
	
	private boolean IsFeeGuide;//是否显示费用引导页
	
	private boolean IsVanwardGroupOrder;//集团注册单，是否可拒绝回收单，交互特别1(边写订单边写集团信息)
	
	/**
	 * The accessor keeps the field's lowercase leading v, so the method names are getvPhone and
	 * setvPhone rather than getVPhone.
	 */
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
	/**
	 * The accessor drops the Is prefix of the field, so callers use isSelectProduct and
	 * setSelectProduct. isFeeGuide, isActivation, isOnlinePay and the other boolean pairs below
	 * follow the same pattern.
	 */
	public boolean isSelectProduct() {
		return IsSelectProduct;
	}
	public void setSelectProduct(boolean isSelectProduct) {
		IsSelectProduct = isSelectProduct;
	}
	public boolean isFeeGuide() {
		return IsFeeGuide;
	}
	public void setFeeGuide(boolean isFeeGuide) {
		IsFeeGuide = isFeeGuide;
	}
	public int getReserveCodeType() {
		return ReserveCodeType;
	}
	public void setReserveCodeType(int reserveCodeType) {
		ReserveCodeType = reserveCodeType;
	}
	/**
	 * Reads the boolean IsActivation. The int ActivationType has its own accessors just below, and
	 * the two fields are independent.
	 */
	public boolean isActivation() {
		return IsActivation;
	}
	public void setActivation(boolean isActivation) {
		IsActivation = isActivation;
	}
	public int getActivationType() {
		return ActivationType;
	}
	public void setActivationType(int activationType) {
		ActivationType = activationType;
	}
	public String getCodeA() {
		return CodeA;
	}
	public void setCodeA(String codeA) {
		CodeA = codeA;
	}
	public int getIsRecycled() {
		return isRecycled;
	}
	public void setIsRecycled(int isRecycled) {
		this.isRecycled = isRecycled;
	}
	public boolean isInputPartApply() {
		return IsInputPartApply;
	}
	public void setInputPartApply(boolean isInputPartApply) {
		IsInputPartApply = isInputPartApply;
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
	public void setApplyCancel(boolean isApplyCancel) {
		IsApplyCancel = isApplyCancel;
	}
	public String getApplyCancelMsg() {
		return ApplyCancelMsg;
	}
	public void setApplyCancelMsg(String applyCancelMsg) {
		ApplyCancelMsg = applyCancelMsg;
	}
	public String getMaxPartApplyCreatedOn() {
		return MaxPartApplyCreatedOn;
	}
	public void setMaxPartApplyCreatedOn(String maxPartApplyCreatedOn) {
		MaxPartApplyCreatedOn = maxPartApplyCreatedOn;
	}
	/**
	 * Reads IsNewFinishInterface, a boolean that its field comment describes in 0/1 terms, so
	 * callers test true or false rather than a number.
	 */
	public boolean isNewFinishInterface() {
		return IsNewFinishInterface;
	}
	public void setNewFinishInterface(boolean isNewFinishInterface) {
		IsNewFinishInterface = isNewFinishInterface;
	}
	public String getOrderTypeName() {
		return OrderTypeName;
	}
	public void setOrderTypeName(String orderTypeName) {
		OrderTypeName = orderTypeName;
	}
	public int getAppraise() {
		return Appraise;
	}
	public void setAppraise(int appraise) {
		Appraise = appraise;
	}
	/**
	 * Boolean counterpart of getAppraise, which returns the int field. The pair share a base name
	 * but read different fields.
	 */
	public boolean isAppraise() {
		return IsAppraise;
	}
	/**
	 * This overload takes a boolean and writes IsAppraise. The int overload above writes Appraise.
	 */
	public void setAppraise(boolean isAppraise) {
		IsAppraise = isAppraise;
	}
	public String getTrainFileId() {
		return TrainFileId;
	}
	public void setTrainFileId(String trainFileId) {
		TrainFileId = trainFileId;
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
	/**
	 * Unlike most boolean accessors here, this one keeps the get prefix and the Is prefix:
	 * getIsChooseProductType and setIsChooseProductType.
	 */
	public boolean getIsChooseProductType() {
		return IsChooseProductType;
	}
	public void setIsChooseProductType(boolean isChooseProductType) {
		IsChooseProductType = isChooseProductType;
	}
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
		IsOnlinePay = isOnlinePay;
	}
	public boolean isPartRequire() {
		return IsPartRequire;
	}
	public void setPartRequire(boolean isPartRequire) {
		IsPartRequire = isPartRequire;
	}
	public boolean isPaySuccess() {
		return IsPaySuccess;
	}
	public void setPaySuccess(boolean isPaySuccess) {
		IsPaySuccess = isPaySuccess;
	}
	public String getVipCardEndDate() {
		return VipCardEndDate;
	}
	public void setVipCardEndDate(String vipCardEndDate) {
		VipCardEndDate = vipCardEndDate;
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
	public int getInitialWarranty() {
		return InitialWarranty;
	}
	public void setInitialWarranty(int initialWarranty) {
		InitialWarranty = initialWarranty;
	}
	/**
	 * A boolean read with the get prefix, named getIsPartApply rather than isPartApply. Callers
	 * must use this exact name.
	 */
	public boolean getIsPartApply() {
		return IsPartApply;
	}
	public void setIsPartApply(boolean isPartApply) {
		IsPartApply = isPartApply;
	}
	public int getIsReturnFactory() {
		return IsReturnFactory;
	}
	public void setIsReturnFactory(int isReturnFactory) {
		IsReturnFactory = isReturnFactory;
	}
	/**
	 * The field JalmezoCustomerPhone is declared further down, after the IsVwServiceFinish
	 * accessors, and is used here like any other field.
	 */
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
	public int getSupplementPhotoCount() {
		return SupplementPhotoCount;
	}
	public void setSupplementPhotoCount(int supplementPhotoCount) {
		SupplementPhotoCount = supplementPhotoCount;
	}
	/**
	 * Reads IsVwServiceFinish, which is declared further down next to JalmezoCustomerPhone.
	 * Declaration order has no effect on access, so both fields act like the ones above.
	 */
	public boolean isVwServiceFinish() {
		return IsVwServiceFinish;
	}
	public void setVwServiceFinish(boolean isVwServiceFinish) {
		IsVwServiceFinish = isVwServiceFinish;
	}

	
	private boolean IsVwServiceFinish;  //vw订单 是否提交成功
	private String JalmezoCustomerPhone;//客服电话
	/**
	 * A static getter that returns the serialization constant. It does not depend on any instance
	 * state.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}
	/**
	 * Same field as isIsModify further down. Both names return IsModify.
	 */
	public boolean isModify() {
		return IsModify;
	}
	public void setModify(boolean isModify) {
		IsModify = isModify;
	}
	public int getLogoType() {
		return LogoType;
	}
	public void setLogoType(int logoType) {
		LogoType = logoType;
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
	
	
	
	public String getDocType() {
		return DocType;
	}
	public void setDocType(String docType) {
		DocType = docType;
	}
	public boolean isDisplayPartApply() {
		return IsDisplayPartApply;
	}
	public void setDisplayPartApply(boolean isDisplayPartApply) {
		IsDisplayPartApply = isDisplayPartApply;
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
	/**
	 * ServeCost2 is a separate field from serveCost, which getServeCost reads. The two names
	 * differ only by case and the digit, so a change to one leaves the other untouched.
	 */
	public float getServeCost2() {
		return ServeCost2;
	}
	public void setServeCost2(float serveCost2) {
		ServeCost2 = serveCost2;
	}
	public String getInputEndCode() {
		return InputEndCode;
	}
	public void setInputEndCode(String inputEndCode) {
		InputEndCode = inputEndCode;
	}
	/**
	 * Carries the codes described on the field, including -1 for unknown. The setter stores any
	 * int without checking its range.
	 */
	public int getNeedEndCode() {
		return NeedEndCode;
	}
	public void setNeedEndCode(int needEndCode) {
		NeedEndCode = needEndCode;
	}
	public String getEndCode() {
		return EndCode;
	}
	public void setEndCode(String endCode) {
		EndCode = endCode;
	}
	public int getIsApplyServeCost2() {
		return IsApplyServeCost2;
	}
	public void setIsApplyServeCost2(int isApplyServeCost2) {
		IsApplyServeCost2 = isApplyServeCost2;
	}

	
	
	/**
	 * The field name starts with a lowercase u, unlike the neighbouring cost fields, and the
	 * accessors keep that spelling: getUserPlay_T.
	 */
	public float getUserPlay_T() {
		return userPlay_T;
	}
	public void setUserPlay_T(float userPlay_T) {
		this.userPlay_T = userPlay_T;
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
	public String getLastServerDate() {
		return LastServerDate;
	}
	public void setLastServerDate(String lastServerDate) {
		LastServerDate = lastServerDate;
	}
	public String getLastRepairDocNo() {
		return LastRepairDocNo;
	}
	public void setLastRepairDocNo(String lastRepairDocNo) {
		LastRepairDocNo = lastRepairDocNo;
	}


	/**
	 * The cost fields Costs_User, Costs_B, Costs_T and Basic_Price are separate floats. Nothing in
	 * this class adds them up or checks them against each other.
	 */
	public float getCosts_User() {
		return Costs_User;
	}
	public void setCosts_User(float costs_User) {
		Costs_User = costs_User;
	}
	public int getSettlementType() {
		return SettlementType;
	}
	public void setSettlementType(int settlementType) {
		SettlementType = settlementType;
	}
	
	public float getBasic_Price() {
		return Basic_Price;
	}
	public void setBasic_Price(float basic_Price) {
		Basic_Price = basic_Price;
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
	/**
	 * Reads the lowercase serveCost, not ServeCost2, which getServeCost2 reads.
	 */
	public float getServeCost() {
		return serveCost;
	}
	public void setServeCost(float serveCost) {
		this.serveCost = serveCost;
	}
	public String getProductionDate() {
		return ProductionDate;
	}
	public void setProductionDate(String productionDate) {
		ProductionDate = productionDate;
	}
	/**
	 * AppBRemoteMiles is stored apart from RemoteMiles. Setting one does not change the other.
	 */
	public float getAppBRemoteMiles() {
		return AppBRemoteMiles;
	}
	public void setAppBRemoteMiles(float appBRemoteMiles) {
		AppBRemoteMiles = appBRemoteMiles;
	}
	/**
	 * Reads the local isRepeat. The server-side value is the separate field SysIsRepeat, read by
	 * getSysIsRepeat below.
	 */
	public int getIsRepeat() {
		return isRepeat;
	}
	public void setIsRepeat(int isRepeat) {
		this.isRepeat = isRepeat;
	}
	public int getSysIsRepeat() {
		return SysIsRepeat;
	}
	public void setSysIsRepeat(int sysIsRepeat) {
		SysIsRepeat = sysIsRepeat;
	}

	public int getServiceLlifeUnit() {
		return ServiceLlifeUnit;
	}
	public void setServiceLlifeUnit(int serviceLlifeUnit) {
		ServiceLlifeUnit = serviceLlifeUnit;
	}
	public String getConkOut() {
		return ConkOut;
	}
	public void setConkOut(String conkOut) {
		ConkOut = conkOut;
	}
	public String getConkOutCause() {
		return ConkOutCause;
	}
	public void setConkOutCause(String conkOutCause) {
		ConkOutCause = conkOutCause;
	}
	public String getPhenomenon() {
		return phenomenon;
	}
	public void setPhenomenon(String phenomenon) {
		this.phenomenon = phenomenon;
	}
	public String getCauseName() {
		return CauseName;
	}
	public void setCauseName(String causeName) {
		CauseName = causeName;
	}
	public int getCauseType() {
		return CauseType;
	}
	public void setCauseType(int causeType) {
		CauseType = causeType;
	}
	public String getPeriodRemark() {
		return PeriodRemark;
	}
	public void setPeriodRemark(String periodRemark) {
		PeriodRemark = periodRemark;
	}
	/**
	 * Reads the local IsPeriod. SysIsPeriod is kept apart so that a server-side update does not
	 * overwrite the local value.
	 */
	public int getIsPeriod() {
		return IsPeriod;
	}
	public void setIsPeriod(int isPeriod) {
		IsPeriod = isPeriod;
	}
	public String getServiceItem() {
		return ServiceItem;
	}
	public void setServiceItem(String serviceItem) {
		ServiceItem = serviceItem;
	}
	/**
	 * I_ServerDate is stored separately from ServerDate, which getServerDate reads.
	 */
	public String getI_ServerDate() {
		return I_ServerDate;
	}
	public void setI_ServerDate(String i_ServerDate) {
		I_ServerDate = i_ServerDate;
	}
	public int getSysIsPeriod() {
		return SysIsPeriod;
	}
	public void setSysIsPeriod(int sysIsPeriod) {
		SysIsPeriod = sysIsPeriod;
	}
	public int getYanBaoStatus() {
		return YanBaoStatus;
	}
	public void setYanBaoStatus(int yanBaoStatus) {
		YanBaoStatus = yanBaoStatus;
	}
	public int getYanBaoMonth() {
		return YanBaoMonth;
	}
	public void setYanBaoMonth(int yanBaoMonth) {
		YanBaoMonth = yanBaoMonth;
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
	/**
	 * Returns the primary key of the local row, not the ID field that getID returns.
	 */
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
	 * A second name for the IsModify getter. It returns exactly what isModify returns.
	 */
	public boolean isIsModify() {
		return IsModify;
	}
	/**
	 * Writes the same field as setModify.
	 */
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

	
	
	/**
	 * 获取所有改单数据
	 * @param db
	 * @param userId
	 * @return
	 */
	public static List<MServiceBean> allModifyService(FinalDb db,String userId){
		// Matches rows whose IsModify column equals 1 for this user. If no row matches, the result
		// is whatever FinalDb returns for an empty match.
		return db.findAllByWhere(MServiceBean.class, "IsModify=1 AND UserId='"+escape(userId)+"'");
	}
	
	/**
	 * Looks up one order by DocGuid within one user. Because the clause has no ORDER BY, if
	 * duplicate rows share both values, SQL leaves open which one comes back first.
	 */
	public static MServiceBean single(FinalDb db,String docGuid,String userId){
		List<MServiceBean> list = db.findAllByWhere(MServiceBean.class, "DocGuid = '"+escape(docGuid)+"' AND UserId='"+escape(userId)+"'");
		// The null check covers a null list as well as an empty one. Either case falls through to
		// return null, so callers must handle null.
		if(list != null && list.size()>0){
			return  list.get(0);
		}
		return null;
	}
	/**
	 * 是否还有数据未上传
	 * @param db
	 * @param userId
	 * @return
	 */
	public static boolean hasData(FinalDb db,String userId){
		// The user id is escaped once and reused in all five queries below, so every table is
		// matched against the same literal.
		String safeUserId = escape(userId);
		List<MServiceBean> listService = db.findAllByWhere(MServiceBean.class, "UserId='"+safeUserId+"'");
		// The checks run in order: this table, then MAppBean, MPhotoInfo, MUsedPartInfo and
		// MBespeak. Each later table is queried only if every earlier one had no rows, so the
		// first non-empty table returns true without touching the rest. For example, if this table
		// holds one row for the user, only one query runs.
		if(listService.size() <=0){
			List<MAppBean> listApp = db.findAllByWhere(MAppBean.class, "UserId='"+safeUserId+"'");
			if(listApp.size() <=0){
				List<MPhotoInfo> listPhoto = db.findAllByWhere(MPhotoInfo.class, "UserId='"+safeUserId+"'");
				if(listPhoto.size() <=0){
					
					List<MUsedPartInfo> listUsedPart = db.findAllByWhere(MUsedPartInfo.class, "UserId='"+safeUserId+"'");
					if(listUsedPart.size() <=0){
						List<MBespeak> listBespeak = db.findAllByWhere(MBespeak.class, "UserId='"+safeUserId+"'");
						// This is the only path that returns false. It needs all five tables to
						// return zero rows for the user.
						if(listBespeak.size() <=0)
							return false ;
					}
					
				}
			}
		}
		// Reached as soon as any table in the chain has a row for the user, meaning local data
		// remains for that user.
		return true;
	}
	public static void deleteAll(FinalDb db,String userId){
		// Removes only this table's rows for the user. Rows in the other four tables that hasData
		// checks stay, so hasData can still return true after this call.
		db.deleteByWhere(MServiceBean.class, "UserId='"+escape(userId)+"'");
	}
	/**
	 * 转义SQL字符串字面量中的单引号
	 */
	private static String escape(String value){
		// Doubles each single quote so the value stays inside the quoted SQL literal. For example,
		// O'Neil becomes O''Neil, and the clause then reads UserId='O''Neil'. A null input returns
		// null, which Java string concatenation turns into the text null, so the clause compares
		// against 'null'.
		return value == null ? null : value.replace("'", "''");
	}
	/**
	 * Like the other boolean accessors, this drops the Is prefix: isVanwardGroupOrder and
	 * setVanwardGroupOrder read and write IsVanwardGroupOrder.
	 */
	public boolean isVanwardGroupOrder() {
		return IsVanwardGroupOrder;
	}
	public void setVanwardGroupOrder(boolean isVanwardGroupOrder) {
		IsVanwardGroupOrder = isVanwardGroupOrder;
	}
	
}
