/*
 * Maps one row of o_M_Service_App through FinalDb: the App-side record of a work order per user,
 * with feedback, materials remark, visit flag, warranty day type, debug date and status flags. The
 * constructor gives every field a non-null start value, and HasCert is the only flag that starts
 * true. The static helpers list this user's changed rows, find the row of one order, or delete all
 * of the user's rows, escaping every string value through quote. The class is Serializable with a
 * fixed serialVersionUID.
 */
package com.jalmezo.service.model.orderfinish;

import android.database.DatabaseUtils;

import java.io.Serializable;
import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "o_M_Service_App")
public class MAppBean implements Serializable {

    /**
     * A fixed value keeps serialized copies readable after compatible changes to the class;
     * changing it makes existing serialized data unreadable.
     */
    private static final long serialVersionUID = 2282991085343550851L;
    @Id
    private int SystemID;//主键
    private int ID;
    private String MainGuid;//单据主键
    private String UserId;//用户编号
    private String FeekBack;//消费者反馈
    private String MaterialsRemark;//商品、配件情况
    private boolean Visit;//是否上门
    private String ConsumerGuid;//消费者guid
    private int WarrantyDayType;//质保天数类型
    private String DebugDate;//调试日期
    private boolean IsModify;
    private boolean IsHistory;//是否历史数据
    private boolean HasCert;//是否有安全证书

    public MAppBean() {
        SystemID = 0;
        ID = 0;
        MainGuid = "";
        UserId = "";
        FeekBack = "";
        Visit = false;
        ConsumerGuid = "";
        MaterialsRemark = "";
        IsModify = false;
        WarrantyDayType = 0;
        DebugDate = "";
        IsHistory = false;
        HasCert = true;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public boolean isHasCert() {
        return HasCert;
    }

    public void setHasCert(boolean hasCert) {
        HasCert = hasCert;
    }

    public boolean isIsHistory() {
        return IsHistory;
    }

    public void setIsHistory(boolean isHistory) {
        IsHistory = isHistory;
    }

    public int getWarrantyDayType() {
        return WarrantyDayType;
    }

    public void setWarrantyDayType(int warrantyDayType) {
        WarrantyDayType = warrantyDayType;
    }

    public int getSystemID() {
        return SystemID;
    }

    public void setSystemID(int systemID) {
        SystemID = systemID;
    }

    public String getDebugDate() {
        return DebugDate;
    }

    public void setDebugDate(String debugDate) {
        DebugDate = debugDate;
    }

    public boolean isIsModify() {
        return IsModify;
    }

    public void setIsModify(boolean isModify) {
        IsModify = isModify;
    }

    public int getID() {
        return ID;
    }

    public void setID(int iD) {
        ID = iD;
    }

    public String getMaterialsRemark() {
        return MaterialsRemark;
    }

    public void setMaterialsRemark(String materialsRemark) {
        MaterialsRemark = materialsRemark;
    }

    public String getMainGuid() {
        return MainGuid;
    }

    public void setMainGuid(String mainGuid) {
        MainGuid = mainGuid;
    }

    public String getFeekBack() {
        return FeekBack;
    }

    public void setFeekBack(String feekBack) {
        FeekBack = feekBack;
    }

    public boolean isVisit() {
        return Visit;
    }

    public void setVisit(boolean visit) {
        Visit = visit;
    }

    public String getConsumerGuid() {
        return ConsumerGuid;
    }

    public void setConsumerGuid(String consumerGuid) {
        ConsumerGuid = consumerGuid;
    }

    /**
     * 查询未上传或者修改过的App信息
     *
     * @param db     数据库
     * @param userId 用户
     * @return 已修改App信息
     */
    public static List<MAppBean> allModifyApp(FinalDb db, String userId) {
        // Lists this user's rows whose IsModify column equals 1.
        return db.findAllByWhere(MAppBean.class, "IsModify=1 AND UserId=" + quote(userId));
    }

    /**
     * 查询某张工单的App信息
     *
     * @param db        数据库
     * @param docGuid   单据主键
     * @param userId    用户主键
     * @return 本地工单App信息，没有则为null
     */
    public static MAppBean single(FinalDb db, String docGuid, String userId) {
        // A row is found by order key plus user id; for example docGuid g1 and user u1 give
        // MainGuid = 'g1' AND UserId='u1'.
        List<MAppBean> list = db.findAllByWhere(MAppBean.class, "MainGuid = " + quote(docGuid) + " AND UserId=" + quote(userId));
        // Only the first row is used if several match; none gives null, which IOrderDetailBean
        // handles for its own App bean by creating a new one.
        if (list!=null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    /**
     * 删除所有
     *
     * @param db        数据库
     * @param userId    用户主键
     */
    public static void deleteAll(FinalDb db, String userId) {
        // Removes every App row of the user across all orders.
        db.deleteByWhere(MAppBean.class, "UserId=" + quote(userId));
    }

    /**
     * sqlEscapeString quotes the value and doubles inner single quotes; a null value becomes the
     * quoted text null.
     */
    private static String quote(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }
}
