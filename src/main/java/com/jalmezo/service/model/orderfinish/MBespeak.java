/*
 * Maps one row of o_M_Service_bespeak through FinalDb: an appointment record on a work order, with
 * time, location, photo, remark, type and creator, all times kept as strings. There is no
 * constructor, so strings start null and numbers and flags at zero or false until set. Two static
 * helpers use the escaped user id: one lists the user's rows flagged as changed, the other deletes
 * every row of the user. Unlike the photo and part records it is neither Parcelable nor
 * Serializable.
 */
package com.jalmezo.service.model.orderfinish;

import android.database.DatabaseUtils;

import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "o_M_Service_bespeak")
public class MBespeak {

    @Id
    private int SystemID;//主键
    private String UserId;//用户Id
    private int MainID;
    private String MainGuid;//单据主键
    private String BespeakOn;//预约时间
    private double Longitude;//经度
    private double Latitude;//纬度
    private String ConsumerGuid;//消费者主键
    private String Photo;//照片
    private String Remark;//备注
    private String DocNo;//单据编号
    private int Bespeaktype;//预约类型
    private String CreatedBy;//创建人
    private String CreatedOn;//创建时间
    private boolean IsModify;//是否修改过数据

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getDocNo() {
        return DocNo;
    }

    public void setDocNo(String docNo) {
        DocNo = docNo;
    }

    public String getConsumerGuid() {
        return ConsumerGuid;
    }

    public void setConsumerGuid(String consumerGuid) {
        ConsumerGuid = consumerGuid;
    }

    public int getMainID() {
        return MainID;
    }

    public void setMainID(int mainID) {
        MainID = mainID;
    }

    public String getPhoto() {
        return Photo;
    }

    public void setPhoto(String photo) {
        Photo = photo;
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

    public int getSystemID() {
        return SystemID;
    }

    public void setSystemID(int systemID) {
        SystemID = systemID;
    }

    public String getMainGuid() {
        return MainGuid;
    }

    public void setMainGuid(String mainGuid) {
        MainGuid = mainGuid;
    }

    public String getBespeakOn() {
        return BespeakOn;
    }

    public void setBespeakOn(String bespeakOn) {
        BespeakOn = bespeakOn;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public int getBespeaktype() {
        return Bespeaktype;
    }

    public void setBespeaktype(int bespeaktype) {
        Bespeaktype = bespeaktype;
    }

    public String getCreatedBy() {
        return CreatedBy;
    }

    public void setCreatedBy(String createdBy) {
        CreatedBy = createdBy;
    }

    public String getCreatedOn() {
        return CreatedOn;
    }

    public void setCreatedOn(String createdOn) {
        CreatedOn = createdOn;
    }

    public boolean isIsModify() {
        return IsModify;
    }

    public void setIsModify(boolean isModify) {
        IsModify = isModify;
    }

    /**
     * 查询未上传或者修改过的预约信息
     *
     * @param db     数据库
     * @param userId 用户
     * @return 已修改预约信息
     */
    public static List<MBespeak> allModifyBespeak(FinalDb db, String userId) {
        // Returns this user's rows with IsModify equal to 1; a null userId is quoted as the text
        // null and matches only rows holding that text.
        return db.findAllByWhere(MBespeak.class, "IsModify=1 AND UserId=" + quote(userId));
    }

    /**
     * 删除所有
     *
     * @param db        数据库
     * @param userId    用户主键
     */
    public static void deleteAll(FinalDb db, String userId) {
        // Clears the user's appointment rows across all orders; other users' rows remain.
        db.deleteByWhere(MBespeak.class, "UserId=" + quote(userId));
    }

    /**
     * Escapes with sqlEscapeString, so a value such as ab'c becomes 'ab''c' in the clause.
     */
    private static String quote(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }
}
