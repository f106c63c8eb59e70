package com.jalmezo.service.model.orderfinish;

import java.io.Serializable;
import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "o_I_Service_App")
public class IAppBean implements Serializable {

	/**
	 * Text fields start as empty strings, so a new bean has no nulls there; DebugDate alone starts
	 * null.
	 */
	private String UserId = "";

	@Id
	private int SystemID = 0; // 主键，本地自增

	private String MainGuid = "";
	private String FeekBack = "";
	private String OldMachineBrand = "";
	private String HousesType = "";
	/**
	 * InstallType 0 and Visit false are the values of an unset bean.
	 */
	private int InstallType = 0;
	private boolean Visit = false;
	private String ConsumerGuid = "";
	private String PackingCheck = "";
	private String Inspection = "";
	private String DebugMachine = "";
	private String DebugRemark = "";
	private String MaterialsRemark = "";
	private String DebugDate; // 调试报告，调试日期
	/**
	 * allModifyApp selects IsModify=1, so only rows saved with this true are returned.
	 */
	private boolean IsModify = false;
	/**
	 * Default 0 and independent of SystemID; setting it does not change which row is the key.
	 */
	private int ID = 0; // DB 调试报告表主键

	/**
	 * @return the UserId
	 */
	public String getUserId() {
		return UserId;
	}

	/**
	 * @param userId
	 *            the UserId to set
	 */
	public void setUserId(String userId) {
		this.UserId = userId;
	}

	/**
	 * @return the SystemID
	 */
	public int getSystemID() {
		return SystemID;
	}

	/**
	 * @param systemID
	 *            the SystemID to set
	 */
	public void setSystemID(int systemID) {
		SystemID = systemID;
	}

	/**
	 * @return the DebugDate
	 */
	public String getDebugDate() {
		return DebugDate;
	}

	/**
	 * @param debugDate
	 *            the DebugDate to set
	 */
	public void setDebugDate(String debugDate) {
		this.DebugDate = debugDate;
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
		this.IsModify = isModify;
	}

	/**
	 * @return the iD
	 */
	public int getID() {
		return ID;
	}

	/**
	 * @param iD
	 *            the iD to set
	 */
	public void setID(int iD) {
		ID = iD;
	}

	/**
	 * @return the debugMachine
	 */
	public String getDebugMachine() {
		return DebugMachine;
	}

	/**
	 * @param debugMachine
	 *            the debugMachine to set
	 */
	public void setDebugMachine(String debugMachine) {
		DebugMachine = debugMachine;
	}

	/**
	 * @return the debugRemark
	 */
	public String getDebugRemark() {
		return DebugRemark;
	}

	/**
	 * @param debugRemark
	 *            the debugRemark to set
	 */
	public void setDebugRemark(String debugRemark) {
		DebugRemark = debugRemark;
	}

	/**
	 * @return the materialsRemark
	 */
	public String getMaterialsRemark() {
		return MaterialsRemark;
	}

	/**
	 * @param materialsRemark
	 *            the materialsRemark to set
	 */
	public void setMaterialsRemark(String materialsRemark) {
		MaterialsRemark = materialsRemark;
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
		MainGuid = mainGuid;
	}

	/**
	 * @return the feekBack
	 */
	public String getFeekBack() {
		return FeekBack;
	}

	/**
	 * @param feekBack
	 *            the feekBack to set
	 */
	public void setFeekBack(String feekBack) {
		FeekBack = feekBack;
	}

	/**
	 * @return the oldMachineBrand
	 */
	public String getOldMachineBrand() {
		return OldMachineBrand;
	}

	/**
	 * @param oldMachineBrand
	 *            the oldMachineBrand to set
	 */
	public void setOldMachineBrand(String oldMachineBrand) {
		OldMachineBrand = oldMachineBrand;
	}

	/**
	 * @return the housesType
	 */
	public String getHousesType() {
		return HousesType;
	}

	/**
	 * @param housesType
	 *            the housesType to set
	 */
	public void setHousesType(String housesType) {
		HousesType = housesType;
	}

	/**
	 * @return the installType
	 */
	public int getInstallType() {
		return InstallType;
	}

	/**
	 * @param installType
	 *            the installType to set
	 */
	public void setInstallType(int installType) {
		InstallType = installType;
	}

	/**
	 * @return the visit
	 */
	public boolean isVisit() {
		return Visit;
	}

	/**
	 * @param visit
	 *            the visit to set
	 */
	public void setVisit(boolean visit) {
		Visit = visit;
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
	 * @return the packingCheck
	 */
	public String getPackingCheck() {
		return PackingCheck;
	}

	/**
	 * @param packingCheck
	 *            the packingCheck to set
	 */
	public void setPackingCheck(String packingCheck) {
		PackingCheck = packingCheck;
	}

	/**
	 * @return the inspection
	 */
	public String getInspection() {
		return Inspection;
	}

	/**
	 * @param inspection
	 *            the inspection to set
	 */
	public void setInspection(String inspection) {
		Inspection = inspection;
	}

	/**
	 * 返回所有修改过的app单据
	 * 
	 * @param db
	 * @param userId
	 * @return
	 */
	public static List<IAppBean> allModifyApp(FinalDb db, String userId) {
		// Needs a non-null db. A null userId becomes the text null; single quotes are doubled, so
		// a'b is matched as 'a''b'.
		return db.findAllByWhere(IAppBean.class, "IsModify=1 AND UserId='" + String.valueOf(userId).replace("'", "''") + "'");
	}

	/**
	 * 返回单据
	 * 
	 * @param db
	 * @param docGuid
	 * @param userId
	 * @return
	 */
	public static IAppBean single(FinalDb db, String docGuid, String userId) {
		// Returns the first row matching both MainGuid and UserId, or null; further duplicates are
		// ignored.
		List<IAppBean> list = db.findAllByWhere(IAppBean.class, "MainGuid = '" + String.valueOf(docGuid).replace("'", "''") + "' AND UserId='" + String.valueOf(userId).replace("'", "''") + "'");
		return list != null && list.size() > 0 ? list.get(0) : null;
	}

	/**
	 * 删除所有数据
	 * 
	 * @param db
	 * @param userId
	 */
	public static void deleteAll(FinalDb db, String userId) {
		// Deletes every row of this user, modified or not, so rows still flagged IsModify are
		// removed too.
		db.deleteByWhere(IAppBean.class, "UserId='" + String.valueOf(userId).replace("'", "''") + "'");
	}
}
