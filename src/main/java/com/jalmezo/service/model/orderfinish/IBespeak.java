package com.jalmezo.service.model.orderfinish;

import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

/**
 * Maps to the o_I_Service_bespeak table. Unlike IAppBean, fields have no initialisers: strings
 * start null and numbers 0.
 */
@Table(name = "o_I_Service_bespeak")
public class IBespeak {
	private String UserId;

	@Id
	private int SystemID; // 主键，本地自增

	private int Bespeaktype;
	private String MainGuid;
	/**
	 * MainID and MainGuid are set independently; nothing here keeps them consistent.
	 */
	private int MainID;
	/**
	 * Booking time is plain text; its format is not checked here.
	 */
	private String BespeakOn;
	private String Photo;
	private String Remark;
	private String DocNo;
	private String ConsumerGuid;
	/**
	 * Both coordinates read 0.0 until set; 0.0 is also a real coordinate, so zero alone does not
	 * show a position was taken.
	 */
	private double Longitude; // 经度
	private double Latitude; // 纬度
	private String CreatedBy; // 创建人
	private String CreatedOn; // 创建时间
	/**
	 * allModifyBespeak picks only rows stored with this true.
	 */
	private boolean IsModify; // 是否被修改

	/**
	 * @return the userId
	 */
	public String getUserId() {
		return UserId;
	}

	/**
	 * @param userId
	 *            the userId to set
	 */
	public void setUserId(String userId) {
		this.UserId = userId;
	}

	/**
	 * @return the docNo
	 */
	public String getDocNo() {
		return DocNo;
	}

	/**
	 * @param docNo
	 *            the docNo to set
	 */
	public void setDocNo(String docNo) {
		DocNo = docNo;
	}

	/**
	 * @return the consumerGuid
	 */
	public String getConsumerGuid() {
		return ConsumerGuid;
	}

	/**
	 * @param consumerGuid
	 *            the consumerGuid to set
	 */
	public void setConsumerGuid(String consumerGuid) {
		ConsumerGuid = consumerGuid;
	}

	/**
	 * @return the mainID
	 */
	public int getMainID() {
		return MainID;
	}

	/**
	 * @param mainID
	 *            the mainID to set
	 */
	public void setMainID(int mainID) {
		MainID = mainID;
	}

	/**
	 * @return the photo
	 */
	public String getPhoto() {
		return Photo;
	}

	/**
	 * @param photo
	 *            the photo to set
	 */
	public void setPhoto(String photo) {
		Photo = photo;
	}

	/**
	 * @return the longitude
	 */
	public double getLongitude() {
		return Longitude;
	}

	/**
	 * @param longitude
	 *            the longitude to set
	 */
	public void setLongitude(double longitude) {
		Longitude = longitude;
	}

	/**
	 * @return the latitude
	 */
	public double getLatitude() {
		return Latitude;
	}

	/**
	 * @param latitude
	 *            the latitude to set
	 */
	public void setLatitude(double latitude) {
		Latitude = latitude;
	}

	/**
	 * @return the systemID
	 */
	public int getSystemID() {
		return SystemID;
	}

	/**
	 * @param systemID
	 *            the systemID to set
	 */
	public void setSystemID(int systemID) {
		this.SystemID = systemID;
	}

	/**
	 * @return the mainGuid
	 */
	public String getMainGuid() {
		return MainGuid;
	}

	/**
	 * @param mainGuid
	 *            the mainGuid to set
	 */
	public void setMainGuid(String mainGuid) {
		this.MainGuid = mainGuid;
	}

	/**
	 * @return the bespeakOn
	 */
	public String getBespeakOn() {
		return BespeakOn;
	}

	/**
	 * @param bespeakOn
	 *            the bespeakOn to set
	 */
	public void setBespeakOn(String bespeakOn) {
		this.BespeakOn = bespeakOn;
	}

	/**
	 * @return the remark
	 */
	public String getRemark() {
		return Remark;
	}

	/**
	 * @param remark
	 *            the remark to set
	 */
	public void setRemark(String remark) {
		this.Remark = remark;
	}

	/**
	 * @return the bespeaktype
	 */
	public int getBespeaktype() {
		return Bespeaktype;
	}

	/**
	 * @param bespeaktype
	 *            the bespeaktype to set
	 */
	public void setBespeaktype(int bespeaktype) {
		this.Bespeaktype = bespeaktype;
	}

	/**
	 * @return the createdBy
	 */
	public String getCreatedBy() {
		return CreatedBy;
	}

	/**
	 * @param createdBy
	 *            the createdBy to set
	 */
	public void setCreatedBy(String createdBy) {
		CreatedBy = createdBy;
	}

	/**
	 * @return the createdOn
	 */
	public String getCreatedOn() {
		return CreatedOn;
	}

	/**
	 * @param createdOn
	 *            the createdOn to set
	 */
	public void setCreatedOn(String createdOn) {
		CreatedOn = createdOn;
	}

	/**
	 * @return the isModify
	 */
	public boolean isIsModify() {
		return IsModify;
	}

	/**
	 * @param isModify
	 *            the isModify to set
	 */
	public void setIsModify(boolean isModify) {
		IsModify = isModify;
	}

	/**
	 * 返回所有修改过的预约单据
	 * 
	 * @param db
	 * @param userId
	 * @return
	 */
	public static List<IBespeak> allModifyBespeak(FinalDb db, String userId) {
		// Needs a non-null db. A null userId turns into the text null, and quotes are doubled, so
		// a'b is queried as 'a''b'.
		return db.findAllByWhere(IBespeak.class, "IsModify=1 AND UserId='" + String.valueOf(userId).replace("'", "''") + "'");
	}

	/**
	 * 删除所有数据
	 * 
	 * @param db
	 * @param userId
	 */
	public static void deleteAll(FinalDb db, String userId) {
		// Removes every row of this user, including ones still flagged IsModify.
		db.deleteByWhere(IBespeak.class, "UserId='" + String.valueOf(userId).replace("'", "''") + "'");
	}

}
