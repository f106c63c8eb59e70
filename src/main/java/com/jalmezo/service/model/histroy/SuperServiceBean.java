/*
 * Declares only private fields, with no accessors or constructor, so the values can be filled and
 * read only reflectively, for example by Gson using the field names as JSON keys.
 */
package com.jalmezo.service.model.histroy;

/**
 * 服务单实体
 *
 */
public class SuperServiceBean {

    /**
     * Each field here has the same name and type as one in MHistoryServiceBean, so one JSON object
     * can populate either class. Unlike that class, this one is not Serializable.
     */
    private String DocGuid;
    private String DocNo; //服务单编号
    private String Source;
    private int SystemID;
    private String Product;//产品机型
    private String ProductBigType;
    private String ServiceTypeName;//服务项目
    private String BrandGuid;//品牌代码
    private String BrandName;//品牌名称
    private int ID;
    private String Remark1;
    private String Remark2;//服务提示
    private String Address;//服务地址
    private float RemoteMiles;
    private String BarCode;
    private float BuyPrice;//购买价格
    private float realCost;// 平台计算时候使用的上门费
    private String ProvinceCode;
    private String ProvinceName;
    private String BuyDate;//购买日期
    private String ProductGuid;//产品代码
    private String ConfirmOn;
    private String ConsumerMobile2;//客户手机2
    private boolean CanReject;
    private String ConsumerGuid;
    private String Dispaching;
    private String ConsumerName;//客户名称
    private String ConsumerMobile;//客户手机1
    private String ConsumerPhone;
    private double Longitude;//经度
    private double Latitude;//纬度
    private int snatch;
    private int delType;
    private String bespeakRemark;
    private String bespeakOn;
}
