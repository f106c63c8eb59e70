/*
 * Maps one row of the o_I_Service_photo table through FinalDb: a photo attached to a work order,
 * with its file name or URL, location, type and change flags. The static queries build WHERE
 * clauses from the order key, image type and user id, escaping every string value through quote,
 * and every result is limited to the given user's rows. As a Parcelable the object writes and
 * reads all its fields in one fixed order. deleteAll removes both the user's rows and the local
 * image files they name, reading the rows first to find the files.
 */
package com.jalmezo.service.model.orderfinish;

import android.database.DatabaseUtils;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "o_I_Service_photo")
public class IPhotoInfo implements Parcelable {

    @Id
    private int SystemID;//主键
    private String UserId;//用户主键
    private int ID;
    private int MainID;//主键
    private String ConsumerGuid;//消费者主键
    private String DocNo;//单据编号
    private String MainGuid;//安装主键
    private String Photo;//照片URL地址
    private String DocPath;//文档路径
    private String Title;//标题
    private String CreatedOn;//创建时间
    private int ImageType;//照片类型
    private double Longitude;//经度
    private double Latitude;//纬度
    private boolean Dirty;//是否更改
    private boolean IsModify;//是否修改过图片文件
    private String FullPath;//文件路径

    /**
     * Strings start empty instead of null, so the startsWith check in deleteAll and the toString
     * call on CreatedOn in writeToParcel get a value; ImageType starts at -1 and CreatedOn at a
     * fixed date string.
     */
    public IPhotoInfo() {
        SystemID = 0;
        ID = 0;
        MainID = 0;
        UserId = "";
        ConsumerGuid = "";
        DocNo = "";
        MainGuid = "";
        Photo = "";
        DocPath = "";
        Title = "";
        CreatedOn = "1900-01-01";
        ImageType = -1;
        Longitude = 0.0;
        Latitude = 0.0;
        Dirty = false;
        IsModify = false;
        FullPath = "";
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

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public int getMainID() {
        return MainID;
    }

    public void setMainID(int mainID) {
        MainID = mainID;
    }

    public String getConsumerGuid() {
        return ConsumerGuid;
    }

    public void setConsumerGuid(String consumerGuid) {
        ConsumerGuid = consumerGuid;
    }

    public String getDocNo() {
        return DocNo;
    }

    public void setDocNo(String docNo) {
        DocNo = docNo;
    }

    public boolean isDirty() {
        return Dirty;
    }

    public void setDirty(boolean dirty) {
        Dirty = dirty;
    }

    public String getMainGuid() {
        return MainGuid;
    }

    public void setMainGuid(String mainGuid) {
        MainGuid = mainGuid;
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

    public int getImageType() {
        return ImageType;
    }

    public void setImageType(int imageType) {
        ImageType = imageType;
    }

    public String getCreatedOn() {
        return CreatedOn;
    }

    public void setCreatedOn(String createdOn) {
        CreatedOn = createdOn;
    }

    public String getDocPath() {
        return DocPath;
    }

    public void setDocPath(String docPath) {
        DocPath = docPath;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public int getID() {
        return ID;
    }

    public void setID(int id) {
        ID = id;
    }

    public String getPhoto() {
        return Photo;
    }

    public void setPhoto(String photo) {
        Photo = photo;
    }

    public String getFullPath() {
        return FullPath;
    }

    public void setFullPath(String fullPath) {
        FullPath = fullPath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match createFromParcel field for field, because Parcel data carries no
        // names; a new field has to be added at the same position in both.
        dest.writeInt(ID);
        dest.writeString(MainGuid);
        dest.writeString(Photo);
        dest.writeString(DocPath);
        dest.writeString(Title);
        dest.writeString(CreatedOn.toString());
        dest.writeInt(ImageType);
        dest.writeDouble(Longitude);
        dest.writeDouble(Latitude);
        // Booleans travel as the text true or false and are read back with Boolean.parseBoolean,
        // which gives false for any text other than true.
        dest.writeString(String.valueOf(Dirty));
        dest.writeInt(MainID);
        dest.writeString(ConsumerGuid);
        dest.writeString(DocNo);
        dest.writeString(String.valueOf(IsModify));
        dest.writeInt(SystemID);
        dest.writeString(UserId);
        dest.writeString(FullPath);
    }

    public static final Creator<IPhotoInfo> CREATOR = new Creator<IPhotoInfo>() {
        public IPhotoInfo[] newArray(int size) {
            return null;
        }

        public IPhotoInfo createFromParcel(Parcel source) {
            // Starts from the default constructor and then overwrites all 17 fields in write
            // order, so no default survives the round trip.
            IPhotoInfo result = new IPhotoInfo();
            result.ID = source.readInt();
            result.MainGuid = source.readString();
            result.Photo = source.readString();
            result.DocPath = source.readString();
            result.Title = source.readString();
            result.CreatedOn = source.readString();
            result.ImageType = source.readInt();
            result.Longitude = source.readDouble();
            result.Latitude = source.readDouble();
            result.Dirty = Boolean.parseBoolean(source.readString());
            result.MainID = source.readInt();
            result.ConsumerGuid = source.readString();
            result.DocNo = source.readString();
            result.setIsModify(Boolean.parseBoolean(source.readString()));
            result.setSystemID(source.readInt());
            result.setUserId(source.readString());
            result.setFullPath(source.readString());
            return result;
        }
    };

    /**
     * 查询未上传或者修改过的图片
     *
     * @param db     数据库
     * @param userId 用户
     * @return 照片列表
     */
    public static List<IPhotoInfo> allModifyPhoto(FinalDb db, String userId) {
        // Picks this user's rows whose IsModify column equals 1.
        return db.findAllByWhere(IPhotoInfo.class, "IsModify=1 AND UserId=" + quote(userId));
    }

    /**
     * 查询某张工单的照片
     *
     * @param db        数据库
     * @param docGuid   单据主键
     * @param userId    用户主键
     * @return 本地工单照片列表
     */
    public static List<IPhotoInfo> allByMainGuid(FinalDb db, String docGuid, String userId) {
        // Returns every photo of one order for one user; IOrderDetailBean.loadFromDb uses this
        // list as the order's photos.
        return db.findAllByWhere(IPhotoInfo.class, "MainGuid = " + quote(docGuid) + " AND UserId=" + quote(userId));
    }

    /**
     * 查询某张工单指定类型的照片
     *
     * @param db        数据库
     * @param docGuid   单据主键
     * @param imageType 照片类型
     * @param userId    用户主键
     * @return 第一张匹配的照片，没有则为null
     */
    public static IPhotoInfo single(FinalDb db, String docGuid, int imageType, String userId) {
        // imageType is an int and is appended unquoted; for example docGuid g1, type 2 and user u1
        // give MainGuid = 'g1' AND ImageType=2 AND UserId='u1'.
        List<IPhotoInfo> list = db.findAllByWhere(IPhotoInfo.class, "MainGuid = " + quote(docGuid) + " AND ImageType=" + imageType + " AND UserId=" + quote(userId));
        // If several photos share the order, type and user, only the first row returned is used;
        // no match gives null.
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    /**
     * 删除所有照片
     *
     * @param db        数据库
     * @param orderPhotoDir 图片文件夹
     * @param userId 用户
     */
    public static void deleteAll(FinalDb db, File orderPhotoDir, String userId) {
        // All rows are loaded and filtered in the loop, because their file names must be read
        // before the rows are deleted below.
        List<IPhotoInfo> photo = db.findAll(IPhotoInfo.class);
        for (IPhotoInfo bean : photo) {
            if (String.valueOf(userId).equals(bean.getUserId()) && !bean.getPhoto().startsWith("http://")) {
                File path = new File(orderPhotoDir, bean.getPhoto());
                if (path.exists()) {
                    // The row is deleted below whether or not this file removal succeeds.
                    path.delete();
                }
            }
        }
        // Runs after the loop, since once the rows are gone the file names can no longer be read.
        db.deleteByWhere(IPhotoInfo.class, "UserId=" + quote(userId));
    }

    /**
     * sqlEscapeString wraps the value in single quotes and doubles any quote inside, so ab'c
     * becomes 'ab''c'; String.valueOf first turns null into the text null.
     */
    private static String quote(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }
}
