/*
 * Maps one stored order photo to the o_M_Service_photo table through FinalDb and lets it travel
 * between Android components as a Parcelable. The static helpers escape quotes in an order guid
 * and a user id, then build SQL where-clauses to load, pick or delete rows for one user; deleteAll
 * also removes the matching local image files. writeToParcel and CREATOR must stay in step, field
 * by field.
 */
package com.jalmezo.service.model.orderfinish;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;
import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "o_M_Service_photo")
public class MPhotoInfo implements Parcelable{
    /**
     * SystemID is the key that FinalDb uses; ID and MainID are ordinary columns that are parceled
     * along with the rest.
     */
    @Id
    private int SystemID = 0;// PK
    private int ID = 0;
    private int MainID = 0;//BPMS_Main的SystemID
    private String ConsumerGuid = "";
    private String DocNo = "";
	private String MainGuid = "";
    private String Photo = "";
    private String DocPath = "";
    private String Title = "";
    private String CreatedOn = "1900-01-01";
    private int ImageType = -1;
    private double Longitude = 0;
    private double Latitude = 0;
    private boolean Dirty = false;
    private boolean IsModify = false;//是否有修改,为保存或上传
    private String UserId = "";
    /**
     * Unlike the other strings, FullPath has no default, so it is null until set and is parceled
     * as null.
     */
    private String FullPath;
    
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
	public void setID(int iD) {
		ID = iD;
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
	public void writeToParcel(Parcel out, int flags) {
		// The write order is the contract: createFromParcel reads the same 17 values in the same
		// order, so a new field must go at the same position on both sides.
		out.writeInt(ID);
        out.writeString(MainGuid);
        out.writeString(Photo);
        out.writeString(DocPath);
        out.writeString(Title);
        // CreatedOn.toString() needs CreatedOn to be non-null; it starts non-null, and only
        // setCreatedOn or unparceling replaces it.
        out.writeString(CreatedOn.toString());
        out.writeInt(ImageType);
        out.writeDouble(Longitude);
        out.writeDouble(Latitude);
        // Booleans travel as the text "true" or "false" and come back through
        // Boolean.parseBoolean, which turns any other text, null included, into false.
        out.writeString(String.valueOf(Dirty));
        out.writeInt(MainID);
        out.writeString(ConsumerGuid);
        out.writeString(DocNo);
        out.writeString(String.valueOf(IsModify));
        out.writeInt(SystemID);
        out.writeString(UserId);
        out.writeString(FullPath);
	}
	
	public static final Creator<MPhotoInfo> CREATOR = new Parcelable.Creator<MPhotoInfo>() {

		
		@Override
		public MPhotoInfo[] newArray(int size) {
			return null;
		}

		@Override
		public MPhotoInfo createFromParcel(Parcel in) {
			MPhotoInfo photoInfo = new MPhotoInfo();
	        photoInfo.ID = in.readInt();
	        photoInfo.MainGuid = in.readString();
	        photoInfo.Photo = in.readString();
	        photoInfo.DocPath = in.readString();
	        photoInfo.Title = in.readString();
	        photoInfo.CreatedOn = in.readString();
	        photoInfo.ImageType = in.readInt();
	        photoInfo.Longitude = in.readDouble();
	        photoInfo.Latitude = in.readDouble();
	        photoInfo.Dirty = Boolean.parseBoolean(in.readString());
	        photoInfo.MainID = in.readInt();
	        photoInfo.ConsumerGuid = in.readString();
	        photoInfo.DocNo = in.readString();
	        photoInfo.setIsModify(Boolean.parseBoolean(in.readString()));
	        photoInfo.setSystemID(in.readInt());
	        photoInfo.setUserId(in.readString());
	        photoInfo.setFullPath(in.readString());
			return photoInfo;
		}
	};

	// 转义单引号，防止拼接SQL条件时被注入
	private static String escape(String value) {
		// Each single quote is doubled so the value stays inside its quoted literal, e.g. a'b
		// becomes 'a''b' in the clause; null stays null and prints as the word null.
		return value == null ? null : value.replace("'", "''");
	}
	
	/**
	 * 取所有需要上传的图片
	 */
	public static List<MPhotoInfo> allModifyPhoto(final FinalDb appDb,final String userId) {
		// Picks only rows that are flagged for upload (IsModify stored as 1) and belong to this
		// user.
		return appDb.findAllByWhere(MPhotoInfo.class, "IsModify=1 AND UserId='" + escape(userId) + "'");
	}
	
	
    /**
     * 根据车单号取图片
     */
    public static List<MPhotoInfo> allByMainGuid(final FinalDb appDb,final String docGuid,final String userId) {
        return appDb.findAllByWhere(MPhotoInfo.class, "MainGuid = '" + escape(docGuid) + "' AND UserId='" + escape(userId) + "'");
    }
    
    /**
     * 取特定类型的图片，不存在时返回null
     */   
    public static MPhotoInfo single(final FinalDb appDb,final String docGuid, final int imgType,final String userId) {
    	// imgType is an int, so it is concatenated without quotes; when several rows match, the
    	// first one in the returned list is used.
    	List<MPhotoInfo> list = appDb.findAllByWhere(MPhotoInfo.class, "MainGuid = '" + escape(docGuid) + "' AND ImageType="+imgType+" AND UserId='" + escape(userId) + "'");
    	if(list!=null && list.size()>0)
    	{
    		return list.get(0);
    	}
    	return null;
    }
    
    public static void deleteAll(final FinalDb appDb,final File orderPhotoDir,final String userId) {
        // All rows are read, not just this user's, and the UserId check below filters them in
        // memory.
        List<MPhotoInfo>  photo = appDb.findAll(MPhotoInfo.class);
		for (MPhotoInfo photoInfo : photo) {
			if (String.valueOf(userId).equals(photoInfo.getUserId()) && !photoInfo.getPhoto().startsWith("http://")) {
				File path = new File(orderPhotoDir, photoInfo.getPhoto());
				if (path.exists()) {
					path.delete();
				}
			}
		}
		
        // The rows are deleted only after their file names have been used above; deleting first
        // would lose the names needed to find the files.
        appDb.deleteByWhere(MPhotoInfo.class, "UserId=\'" +escape(userId)+"\'");
    }
	
}
