/*
 * Holds one service-order history record as mutable fields: strings, ints, floats, doubles and
 * booleans, with a getter and setter for each. Neither accessor kind holds logic. Each setter
 * stores its argument as given, and each getter returns the stored value, so calls can come in any
 * order. When Gson handles the class, it reads and writes each field under its exact declared
 * name, case included. The two exceptions are orderType and orderListType, which use
 * underscore-prefixed keys. Every field is a String or a primitive, so Java serialization of an
 * instance covers every field.
 */
package com.jalmezo.service.model.histroy;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 服务单历史记录实体
 *
 */
public class MHistoryServiceBean implements Serializable {

    /**
     * Gson uses the field name, case included, as the JSON key, so DocGuid pairs only with
     * "DocGuid". Renaming a field or changing its capitalisation stops that value from being
     * filled, and the field stays null or zero.
     */
    private String DocGuid;
    private String DocNo; //服务单编号
    private String Source;
    private String Product;//产品机型
    private String ProductBigType;
    private String ServiceTypeGuid;//服务项目ID
    private String ServiceTypeName;//服务项目


    /**
     * The int flags here and below take any number with no range check. A key missing from the
     * JSON leaves the field at 0, so an absent value cannot be told apart from an explicit 0.
     */
    private int IsBarCode;
    private int ID;
    private int Status;

    private String Remark1;
    private String Remark2;//服务提示
    private String Address;//服务地址
    /**
     * Distances and amounts are stored as float. An absent key leaves 0.0f, the same as a zero
     * that was sent.
     */
    private float RemoteMiles;
    private String BarCode;
    private float BuyPrice;//购买价格
    private String BuyDate;//购买日期
    private String BrandGuid;//品牌代码
    private String BrandName;//品牌名称
    private String ProductGuid;//产品代码
    /**
     * Two accessor pairs, isModify/setModify and isIsModify/setIsModify, share this one field, so
     * a change made through either pair is seen by both.
     */
    private boolean IsModify;
    private String PeriodRemark;//非保内调整时候的备注
    private int IsPeriod;//是否保内
    /**
     * The JSON key is lowercase "isRepeat", unlike the capitalised SysIsRepeat next to it. Making
     * the two names match would change the key for one of them.
     */
    private int isRepeat;//是否超级单
    private int SysIsRepeat;//系统判定是否超级单
    private int YanBaoStatus;//是否购买了延保
    private int YanBaoMonth;
    private String ServerDate;
    private String LastServerDate;//上次服务时间
    private String LastRepairDocNo;//上次维修单编号
    private int SettlementType;//结算类型
    private int SysType;//系统单号类型
    private String ConkOut;//卡件故障
    private String ConkOutCause;//卡件故障原因
    private String phenomenon;//故障现象
    private float Basic_Price;
    private float Costs_User;
    /**
     * serveCost and realCost are lowercase keys, while ServeCost2 further down is capitalised.
     * Each spelling is a separate key, so serveCost and ServeCost2 never share a value.
     */
    private float serveCost;
    private float realCost;// 平台计算时候使用的上门费
    /**
     * This field holds whatever number arrives; nothing in this class maps it to named states.
     */
    private int reminder;
    /**
     * 跟踪卡件
     */
    private int AbnormalState;
    /**
     * SystemID, ID and DocGuid are three separate identifiers stored side by side, and this class
     * derives none of them from another.
     */
    private int SystemID;
    private String ExitRemark;

    /**
     * CreatedOn and the other date-like fields are raw strings. Nothing here parses or formats
     * them, so they keep whatever format the source supplies.
     */
    private String CreatedOn;
    private String ProvinceName;
    private String AreaName;
    private String TownCode;
    private String RegionName;
    /**
     * The JSON key is this exact spelling, so changing the field name changes the key Gson looks
     * for.
     */
    private int ServiceLlifeUnit;
    private String ServerType;//上门标示
    private int SysIsPeriod;
    /**
     * Underscored names such as userPlay_T, Costs_T and Costs_B are the literal keys. Their
     * accessors keep the underscore and return the field unchanged.
     */
    private float userPlay_T;//用户已付费
    private float Costs_T;//结算给售后的费用，超级单的时候
    private float Costs_B;
    private String I_ServerDate;
    private int IsApplyServeCost2;//是否可以追加上门费
    private float ServeCost2;
    private int NeedEndCode;
    private String EndCode;
    private String InputEndCode;
    private String ProductServiceTypeGuid;//预约服务项目编码
    private int RemotePaymentType;//远程服务状态
    private int IsSubmit;
    private String UserId;

    /**
     * Contact fields are free strings with no format check. ConsumerMobile2 and ConsumerPhone are
     * set independently of ConsumerMobile.
     */
    private String ConsumerName;//客户名称
    private String ConsumerMobile;//客户手机1
    private String ConsumerMobile2;//客户手机2
    private String ConsumerPhone;
    private String ConsumerGuid;
    private float AppBRemoteMiles;


    /**
     * CanReject is false until it is set or deserialized.
     */
    private boolean CanReject;
    private String Dispaching;
    private String CityName;
    /**
     * Coordinates use double, while the other numeric values use float or int. An absent key
     * leaves 0.0 here, and 0.0 is also a valid coordinate, so 0 cannot be taken to mean unknown.
     */
    private double Longitude;//经度
    private double Latitude;//纬度
    private String AreaCode;
    private String CityCode;
    private String ProvinceCode;
    private String ConfirmOn;
    private String bespeakOn;
    /**
     * snatch, delType and bespeakRemark are lowercase keys; Gson matches them case-sensitively.
     */
    private int snatch;
    private int delType;
    private String bespeakRemark;
    private String CreatedUnitGuid;
    private int IsEndOrder;
    /**
     * This is the only reference field given a value at construction. The others start as null
     * until a setter or Gson fills them.
     */
    private String ProductionDate = "";
    private String OperationType;


    /**
     * Gson reads and writes this field under "_orderType" only. A payload that sends "orderType"
     * leaves it null.
     */
    @SerializedName("_orderType")
    private String orderType;
    /**
     * Likewise, this field maps only to "_orderListType".
     */
    @SerializedName("_orderListType")
    private String orderListType;

    /**
     * Gson fills fields directly, so the accessor names here play no part in the JSON mapping;
     * only the field name IsModify does.
     */
    public boolean isModify() {
        return IsModify;
    }

    public void setModify(boolean modify) {
        IsModify = modify;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getOrderListType() {
        return orderListType;
    }

    public void setOrderListType(String orderListType) {
        this.orderListType = orderListType;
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
     * Returns ServeCost2, which is a different field from the lowercase serveCost returned by
     * getServeCost.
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
     * Returns the float exactly as stored. This class does no rounding anywhere.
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
     * Reads the lowercase field serveCost, not ServeCost2.
     */
    public float getServeCost() {
        return serveCost;
    }

    public void setServeCost(float serveCost) {
        this.serveCost = serveCost;
    }

    /**
     * Returns the initial value from the field declaration unless a setter or Gson has replaced
     * it.
     */
    public String getProductionDate() {
        return ProductionDate;
    }

    public void setProductionDate(String productionDate) {
        ProductionDate = productionDate;
    }

    public float getAppBRemoteMiles() {
        return AppBRemoteMiles;
    }

    public void setAppBRemoteMiles(float appBRemoteMiles) {
        AppBRemoteMiles = appBRemoteMiles;
    }

    /**
     * Backed by the lowercase field isRepeat, so its JSON key is "isRepeat".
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

    /**
     * CauseName and CauseType are declared among the methods but are still ordinary instance
     * fields, and Gson maps them by name like the rest.
     */
    private String CauseName;
    private int CauseType;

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

    public int getIsPeriod() {
        return IsPeriod;
    }

    public void setIsPeriod(int isPeriod) {
        IsPeriod = isPeriod;
    }

    public String getServerType() {
        return ServerType;
    }

    public void setServerType(String serverType) {
        ServerType = serverType;
    }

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

    /**
     * homeReason is a lowercase key, unlike ClosedCause below.
     */
    private String homeReason;


    public String getHomeReason() {
        return homeReason;
    }

    public void setHomeReason(String homeReason) {
        this.homeReason = homeReason;
    }

    private String ClosedCause;

    public String getClosedCause() {
        return ClosedCause;
    }

    public void setClosedCause(String closedCause) {
        ClosedCause = closedCause;
    }

    /**
     * Reads the same IsModify field as isModify above.
     */
    public boolean isIsModify() {
        return IsModify;
    }

    public void setIsModify(boolean isModify) {
        IsModify = isModify;
    }

    /**
     * Path is declared after its accessors. Java does not care where a field sits in the class
     * body, and Gson maps it under "Path".
     */
    public String getPath() {
        return Path;
    }

    public void setPath(String path) {
        Path = path;
    }

    private String Path;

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

    /**
     * Returns the raw double; no range check keeps it within valid longitudes.
     */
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

    /**
     * Returns the numeric ID, which is separate from DocGuid and DocNo.
     */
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

    /**
     * Stores the document number as given, with no check for null, empty or duplicate values.
     */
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

    /**
     * Stores the value unchanged. Remark1 and Remark2 are independent fields.
     */
    public void setRemark1(String remark1) {
        Remark1 = remark1;
    }
}
