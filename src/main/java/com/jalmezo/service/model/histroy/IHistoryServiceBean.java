/*
 * Carries one service order record as a flat bean: identifiers, customer contact, product and
 * brand, region names and codes, coordinates, several cost amounts, dates kept as strings and many
 * int flags. The two order kind fields are filled by Gson from the keys "_orderType" and
 * "_orderListType" as ints and turned into enums only when their getters are called. Apart from
 * those two getters, accessors only read or write their field, with no checks. Every field is a
 * primitive or a String, so standard Java serialization through Serializable writes all of them.
 */
package com.jalmezo.service.model.histroy;

import com.google.gson.annotations.SerializedName;
import com.jalmezo.service.enumerate.OrderListTypeEnum;
import com.jalmezo.service.enumerate.OrderTypeEnum;

import java.io.Serializable;

public class IHistoryServiceBean implements Serializable {
    /**
     * ID and SystemID are separate ints; neither getter falls back on the other, and both stay 0
     * when not set.
     */
    private int ID;

    private int SystemID;

    private String Source; //数据源

    /**
     * Gson fills this from the JSON key _orderType instead of the field name; the raw int is
     * stored, so any number deserializes.
     */
    @SerializedName("_orderType")
    private int orderType;
    @SerializedName("_orderListType")
    private int orderListType;
    private String DocGuid;

    private String DocNo;

    /**
     * Consumer name, mobiles, phone and address are free text with no format check;
     * ConsumerMobile2 further down is a separate field.
     */
    private String ConsumerName;

    private String ConsumerMobile;

    private String ConsumerPhone;

    private String Address;

    private String Remark1;//故障详情

    /**
     * BuyDate and the other date fields are plain strings, kept exactly as received with no
     * parsing.
     */
    private String BuyDate;

    /**
     * Money amounts in this class are float, which keeps about seven significant digits, so a
     * price such as 123456.78 is stored only approximately.
     */
    private float BuyPrice;

    private String Remark2;

    private float realCost;//实施费用

    private String ServerDate;//约定上门

    private String ConsumerGuid;

    private int SysType;

    private String PeriodRemark;//最终回访内容

    private float ServeCost2;//重复维修费用

    private String EndCode;//最终回访结果

    private String bespeakOn;//预约上门

    private String bespeakRemark;

    /**
     * delType, like the other int flags here, stays 0 when its key is absent from the input, since
     * nothing assigns another default.
     */
    private int delType;

    private String InstallationSite;//安装点

    public String getInstallationSite() {
        return InstallationSite;
    }

    public void setInstallationSite(String installationSite) {
        InstallationSite = installationSite;
    }

    /**
     * Declared between accessors, but serialized and deserialized like any other field; its
     * position has no effect.
     */
    private String OperationType;//重复维修标识字段

    public String getOperationType() {
        return OperationType;
    }

    public void setOperationType(String operationType) {
        OperationType = operationType;
    }

    public String getEndCode() {
        return EndCode;
    }

    public void setEndCode(String endCode) {
        EndCode = endCode;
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

    public String getConsumerGuid() {
        return ConsumerGuid;
    }

    public void setConsumerGuid(String consumerGuid) {
        ConsumerGuid = consumerGuid;
    }

    private String BarCode;

    private String ProductGuid;

    private String BrandGuid;

    private String BrandName;

    private String ConfirmOn;

    private String ConsumerMobile2;

    /**
     * CanReject and IsModify are primitive booleans, so an absent key reads as false rather than
     * null.
     */
    private boolean CanReject;

    private String Dispaching;

    private String CityName;

    private float Costs_B;

    private float Costs_T;

    private float Costs_User;

    private String CreatedUnitGuid;

    private String ProductServiceTypeGuid;

    private int RemotePaymentType;

    /**
     * IsSubmit and IsBarCode are ints rather than booleans, so callers compare them with numbers;
     * no value is checked here.
     */
    private int IsSubmit; //进入提交远程
    private int IsBarCode; //是否是扫描电子面单

    private String UserId;

    private String ServiceTypeGuid;

    private int reminder;

    /**
     * Status, AbnormalState and reminder are raw ints; this class gives no meaning to any value.
     */
    private int AbnormalState;

    private String ExitRemark;

    private int Status;

    private String homeReason;

    private String ClosedCause;

    /**
     * IsModify is exposed through two accessor pairs, isModify/setModify and
     * isIsModify/setIsModify, which read and write this one field.
     */
    private boolean IsModify;

    private String Path;

    private String CreatedOn;

    private int snatch;

    private String ProvinceName;

    private String AreaName;

    private String TownCode;

    private String RegionName;

    /**
     * RemoteMiles is a float while the coordinates below are doubles, so the coordinates keep
     * about fifteen significant digits and the mileage about seven.
     */
    private float RemoteMiles;
    private String CityCode;
    private String ProvinceCode;
    private String AreaCode;
    private double Longitude;
    private double Latitude;
    private String Product;

    private String ServiceTypeName;

    private String ProductBigType;

    /**
     * NeedEndCode, IsPeriod, IsEndOrder and SysIsPeriod are int markers with no enum; this class
     * never interprets them.
     */
    private int NeedEndCode;

    private int IsPeriod;

    private String InputEndCode;

    private int IsEndOrder;

    private String Shop;//销售分公司

    private int SysIsPeriod;//后台用来该判断走什么操作

    private float serveCost;//远程维修费用或者配件现场费用

    private int IsApplyServeCost2;//重复维修工单重复维修费用申请费用标示 1为已申请

    private float Basic_Price;

    private float userPlay_T;

    /**
     * Reads the same field as isIsModify, so a change through either setter shows in both getters.
     */
    public boolean isModify() {
        return IsModify;
    }

    public void setModify(boolean modify) {
        IsModify = modify;
    }

    /**
     * Converts the stored int on every call through the enum's own valueOf(int), so what comes
     * back for a number the enum does not map depends on that method.
     */
    public OrderTypeEnum getOrderType() {
        return OrderTypeEnum.valueOf(orderType);
    }

    /**
     * Takes the raw int, not the enum, so the setter and getter types differ, and a caller passes
     * a number such as the one from getValue().
     */
    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    /**
     * Uses the same on-read conversion as getOrderType, through OrderListTypeEnum.valueOf(int).
     */
    public OrderListTypeEnum getOrderListType() {
        return OrderListTypeEnum.valueOf(orderListType);
    }

    /**
     * Stores the int unchanged; nothing checks it against OrderListTypeEnum.
     */
    public void setOrderListType(int orderListType) {
        this.orderListType = orderListType;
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

    public String getInputEndCode() {
        return InputEndCode;
    }

    public void setInputEndCode(String inputEndCode) {
        InputEndCode = inputEndCode;
    }

    public float getServeCost2() {
        return ServeCost2;
    }

    /**
     * Writes only ServeCost2; serveCost is a separate field with its own accessors.
     */
    public void setServeCost2(float serveCost2) {
        ServeCost2 = serveCost2;
    }

    public int getIsApplyServeCost2() {
        return IsApplyServeCost2;
    }

    public void setIsApplyServeCost2(int isApplyServeCost2) {
        IsApplyServeCost2 = isApplyServeCost2;
    }

    public float getServeCost() {
        return serveCost;
    }

    public void setServeCost(float serveCost) {
        this.serveCost = serveCost;
    }

    /**
     * Basic_Price and the Costs_ fields are independent floats; no total or difference is computed
     * from them here.
     */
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

    public int getNeedEndCode() {
        return NeedEndCode;
    }

    public void setNeedEndCode(int needEndCode) {
        NeedEndCode = needEndCode;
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
     * Second getter for IsModify; bean tools derive a property named isModify from it, next to the
     * modify property derived from isModify().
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

    public float getRemoteMiles() {
        return RemoteMiles;
    }

    public void setRemoteMiles(float remoteMiles) {
        RemoteMiles = remoteMiles;
    }

    public String getCityCode() {
        return CityCode;
    }

    public void setCityCode(String cityCode) {
        CityCode = cityCode;
    }

    public String getProvinceCode() {
        return ProvinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        ProvinceCode = provinceCode;
    }

    public String getAreaCode() {
        return AreaCode;
    }

    public void setAreaCode(String areaCode) {
        AreaCode = areaCode;
    }

    /**
     * Longitude and latitude are separate doubles with no range check, so values outside ±180 and
     * ±90 pass through unchanged.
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

    /**
     * BarCode is text kept apart from the IsBarCode flag; setting one does not change the other.
     */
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

    /**
     * ConfirmOn, like CreatedOn, is a string timestamp, so any comparison of two of them in this
     * class would be by text, not by time.
     */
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

    public String getDispaching() {
        return Dispaching;
    }

    public void setDispaching(String dispaching) {
        Dispaching = dispaching;
    }

    /**
     * City, province and area each have a name field and a code field that are set independently,
     * so nothing keeps a name matching its code.
     */
    public String getCityName() {
        return CityName;
    }

    public void setCityName(String cityName) {
        CityName = cityName;
    }

}
