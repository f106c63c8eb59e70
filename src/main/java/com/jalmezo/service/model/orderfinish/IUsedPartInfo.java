/*
 * Maps one row of o_I_Service_Part through FinalDb: a part used on a work order, with quantity,
 * price, price type and remark. The static methods query or delete rows by user id, and optionally
 * by order key, quoting every string value. As a Parcelable it writes all twelve fields in a fixed
 * order and reads them back in the same order. There is no constructor, so strings start as null
 * and numbers and flags at zero or false until set.
 */
package com.jalmezo.service.model.orderfinish;

import android.database.DatabaseUtils;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "o_I_Service_Part")
public class IUsedPartInfo implements Parcelable {

    @Id
    private int SystemID;//主键
    private String UserId;//用户主键
    private int Id;
    private String MainGuid;
    private String PartGuid;
    private String PartName;
    private String PartNum;
    private int QTY;//数量
    private float Price;//金额
    private boolean IsModify;
    private int PartPriceType;
    private String Remark;

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    public int getPartPriceType() {
        return PartPriceType;
    }

    public void setPartPriceType(int partPriceType) {
        PartPriceType = partPriceType;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public int getSystemID() {
        return SystemID;
    }

    public void setSystemID(int systemID) {
        SystemID = systemID;
    }

    public boolean isIsModify() {
        return IsModify;
    }

    public void setIsModify(boolean isModify) {
        IsModify = isModify;
    }

    public String getMainGuid() {
        return MainGuid;
    }

    public void setMainGuid(String mainGuid) {
        MainGuid = mainGuid;
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getPartGuid() {
        return PartGuid;
    }

    public void setPartGuid(String partGuid) {
        PartGuid = partGuid;
    }

    public String getPartName() {
        return PartName;
    }

    public void setPartName(String partName) {
        PartName = partName;
    }

    public String getPartNum() {
        return PartNum;
    }

    public void setPartNum(String partNum) {
        PartNum = partNum;
    }

    public int getQTY() {
        return QTY;
    }

    public void setQTY(int QTY) {
        this.QTY = QTY;
    }

    public float getPrice() {
        return Price;
    }

    public void setPrice(float price) {
        Price = price;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields go out in exactly this sequence and createFromParcel reads the same sequence;
        // Parcel accepts null strings and returns them as null.
        dest.writeInt(Id);
        dest.writeString(MainGuid);
        dest.writeString(PartGuid);
        dest.writeString(PartName);
        dest.writeString(PartNum);
        dest.writeInt(QTY);
        dest.writeFloat(Price);
        // IsModify is sent as the text true or false; reading parses it back, and any other text
        // becomes false.
        dest.writeString(String.valueOf(IsModify));
        dest.writeInt(SystemID);
        dest.writeString(UserId);
        dest.writeInt(PartPriceType);
        dest.writeString(Remark);
    }

    public static final Creator<IUsedPartInfo> CREATOR = new Creator<IUsedPartInfo>() {
        public IUsedPartInfo[] newArray(int size) {
            return null;
        }

        public IUsedPartInfo createFromParcel(Parcel source) {
            // Fields are set through the setters in write order; a mismatch in position would
            // shift every later value.
            IUsedPartInfo result = new IUsedPartInfo();
            result.setId(source.readInt());
            result.setMainGuid(source.readString());
            result.setPartGuid(source.readString());
            result.setPartName(source.readString());
            result.setPartNum(source.readString());
            result.setQTY(source.readInt());
            result.setPrice(source.readFloat());
            result.setIsModify(Boolean.parseBoolean(source.readString()));
            result.setSystemID(source.readInt());
            result.setUserId(source.readString());
            result.setPartPriceType(source.readInt());
            result.setRemark(source.readString());
            return result;
        }
    };

    /**
     * 查询未上传或者修改过的配件信息
     *
     * @param db     数据库
     * @param userId 用户
     * @return 已修改配件
     */
    public static List<IUsedPartInfo> allModifyPart(FinalDb db, String userId) {
        // Returns this user's rows whose IsModify column equals 1.
        return db.findAllByWhere(IUsedPartInfo.class, "IsModify=1 AND UserId=" + quote(userId));
    }

    /**
     * 查询某张工单的配件信息
     *
     * @param db        数据库
     * @param docGuid   单据主键
     * @param userId    用户主键
     * @return 本地工单配件信息
     */
    public static List<IUsedPartInfo> allByMainGuid(FinalDb db, String docGuid, String userId) {
        // Uses the same filter as deleteByMainGuid, so a delete with the same arguments removes
        // exactly the rows returned here; IOrderDetailBean.loadFromDb uses the result as the
        // order's parts.
        return db.findAllByWhere(IUsedPartInfo.class, "MainGuid = " + quote(docGuid) + " AND UserId=" + quote(userId));
    }

    /**
     * 删除某张工单的配件信息
     *
     * @param db        数据库
     * @param docGuid   单据主键
     * @param userId    用户主键
     */
    public static void deleteByMainGuid(FinalDb db, String docGuid, String userId) {
        // Removes all parts of one order for one user in a single statement; rows of other orders
        // and users are kept.
        db.deleteByWhere(IUsedPartInfo.class, "MainGuid = " + quote(docGuid) + " AND UserId=" + quote(userId));
    }

    /**
     * 删除所有信息
     *
     * @param db        数据库
     * @param userId    用户主键
     */
    public static void deleteAll(FinalDb db, String userId) {
        // Clears every part row of the user regardless of order.
        db.deleteByWhere(IUsedPartInfo.class, "UserId=" + quote(userId));
    }

    /**
     * String.valueOf runs before escaping, so a null value becomes the quoted text null rather
     * than SQL NULL.
     */
    private static String quote(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }
}
