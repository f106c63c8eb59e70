/*
 * Maps one part used on an order to the o_M_Service_Part table through FinalDb, and makes it a
 * Parcelable so it can be passed between Android components. Static helpers escape quotes in the
 * user id and, where given, the order guid, then build where-clauses to query or delete rows.
 * writeToParcel and CREATOR exchange all 22 fields in one fixed order. Unlike the photo class,
 * deleting rows here touches no files.
 */
package com.jalmezo.service.model.orderfinish;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "o_M_Service_Part")
public class MUsedPartInfo implements Parcelable {
	/**
	 * SystemID is the FinalDb key; Id is a separate plain column, and both are parceled.
	 */
	@Id
	private int SystemID;//PK
	private int Id;
	private String MainGuid;// MAIN表外键
	private String PartGuid;// Parts表Guid
	private String PartName;// 配件名称
	private String PartNum;// Part_ItemID
	/**
	 * Fees and TotalMoney are stored as set: nothing here computes TotalMoney from QTY and Price.
	 */
	private int Fees;
	private int QTY;// PartsNumber(领取数量)
	private float Price;// 费用
	/**
	 * Their comments describe IsPeriod, SysPeriod, IsRepeat, SysIsRepeat and Bigrepair as 0/1
	 * flags, but the setters accept any int.
	 */
	private int IsPeriod;// 该配件是否为定期更换件 0否 1是
	private int SysPeriod;// 该配件是否为期限过期更换件 0否 1是
	private String PeriodRemark;// 期限过期更换件备注
	private String OldPartBarCode;// 旧配件条码
	private String NewPartBarCode;// 新配件条码
	private int IsRepeat;// 重复换件 0否 1 是
	private int SysIsRepeat;// 是否判断是重复换件 0否 1是
	private int Bigrepair;//大修管理 0否 1是
	private float TotalMoney;
	private String UserId;
	/**
	 * IsModify has two accessor pairs, isModify/setModify and isIsModify/setIsModify, and both
	 * read and write this same field.
	 */
	private boolean IsModify;
	private String Unit;//单位
	private String PartTypeName;
	
	public String getNewPartBarCode() {
		return NewPartBarCode;
	}

	public void setNewPartBarCode(String newPartBarCode) {
		NewPartBarCode = newPartBarCode;
	}

	public String getUnit() {
		return Unit;
	}

	public void setUnit(String unit) {
		Unit = unit;
	}

	public String getPartTypeName() {
		return PartTypeName;
	}

	public void setPartTypeName(String partTypeName) {
		PartTypeName = partTypeName;
	}

	public boolean isModify() {
		return IsModify;
	}

	public void setModify(boolean modify) {
		IsModify = modify;
	}

	public String getUserId() {
		return UserId;
	}

	public void setUserId(String userId) {
		UserId = userId;
	}

	public int getFees() {
		return Fees;
	}

	public void setFees(int fees) {
		Fees = fees;
	}

	public float getTotalMoney() {
		return TotalMoney;
	}

	public void setTotalMoney(float totalMoney) {
		TotalMoney = totalMoney;
	}

	public int getBigrepair() {
		return Bigrepair;
	}

	public void setBigrepair(int bigrepair) {
		Bigrepair = bigrepair;
	}

	public int getIsRepeat() {
		return IsRepeat;
	}

	public void setIsRepeat(int isRepeat) {
		IsRepeat = isRepeat;
	}

	public int getSysIsRepeat() {
		return SysIsRepeat;
	}

	public void setSysIsRepeat(int sysIsRepeat) {
		SysIsRepeat = sysIsRepeat;
	}

	public int getIsPeriod() {
		return IsPeriod;
	}

	public void setIsPeriod(int isPeriod) {
		IsPeriod = isPeriod;
	}

	public int getSysPeriod() {
		return SysPeriod;
	}

	public void setSysPeriod(int sysPeriod) {
		SysPeriod = sysPeriod;
	}

	public String getPeriodRemark() {
		return PeriodRemark;
	}

	public void setPeriodRemark(String periodRemark) {
		PeriodRemark = periodRemark;
	}

	public String getOldPartBarCode() {
		return OldPartBarCode;
	}

	public void setOldPartBarCode(String oldPartBarCode) {
		OldPartBarCode = oldPartBarCode;
	}

	public int getSystemID() {
		return SystemID;
	}

	public void setSystemID(int systemID) {
		SystemID = systemID;
	}

	/**
	 * Same field as isModify above; either pair may be used.
	 */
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

	public void setQTY(int qTY) {
		QTY = qTY;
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
	public void writeToParcel(Parcel out, int flags) {
	    // The write order must match createFromParcel exactly. Fees, Unit and PartTypeName are
	    // written last.
	    out.writeInt(SystemID);
        out.writeInt(Id);
        out.writeString(MainGuid);
        out.writeString(PartGuid);
        out.writeString(PartName);
        out.writeString(PartNum);
        out.writeInt(QTY);
        out.writeFloat(Price);
        // The boolean is sent as the text "true" or "false" and parsed back, so any other value
        // reads back as false.
        out.writeString(String.valueOf(IsModify));
        out.writeInt(IsPeriod);
        out.writeInt(SysPeriod);
        out.writeString(PeriodRemark);
        out.writeString(OldPartBarCode);
        out.writeString(NewPartBarCode);
        out.writeInt(IsRepeat);
        out.writeInt(SysIsRepeat);
        out.writeInt(Bigrepair);
        out.writeFloat(TotalMoney); 
        out.writeString(UserId);
        out.writeInt(Fees);
        out.writeString(Unit);
        // PartTypeName is the last value written, and createFromParcel reads it last too; a new
        // field belongs after it on both sides.
        out.writeString(PartTypeName);
	}

	public static final Parcelable.Creator<MUsedPartInfo> CREATOR = new Parcelable.Creator<MUsedPartInfo>() {

		@Override
		public MUsedPartInfo[] newArray(int size) {
			return null;
		}

		@Override
		public MUsedPartInfo createFromParcel(Parcel in) {
			MUsedPartInfo result = new MUsedPartInfo();
            // The reads mirror the writes one for one; a single mismatch would shift every later
            // value into the wrong field.
            result.setSystemID(in.readInt());
			result.setId(in.readInt());
			result.setMainGuid(in.readString());
			result.setPartGuid(in.readString());
			result.setPartName(in.readString());
			result.setPartNum(in.readString());
			result.setQTY(in.readInt());
			result.setPrice(in.readFloat());
            result.setIsModify(Boolean.parseBoolean(in.readString()));
            result.setIsPeriod(in.readInt());
            result.setSysPeriod(in.readInt());
            result.setPeriodRemark(in.readString());
            result.setOldPartBarCode(in.readString());
            result.setNewPartBarCode(in.readString());	
            result.setIsRepeat(in.readInt());
            result.setSysIsRepeat(in.readInt());
            result.setBigrepair(in.readInt());
            result.setTotalMoney(in.readFloat());	
            result.setUserId(in.readString());	
            result.setFees(in.readInt());
            result.setUnit(in.readString());
            result.setPartTypeName(in.readString());
			return result;
		}
	};

	// 转义单引号，防止拼接SQL条件时被注入
	private static String escape(String value) {
		// Each ' becomes '', so a value like a'b stays one literal, 'a''b'; a null argument stays
		// null, and the clause then compares against the text null inside quotes.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * 取所有需要上传的配件
	 */
	public static List<MUsedPartInfo> allModifyPart(final FinalDb appDb,
			final String userId) {
		// Returns the parts flagged for upload (IsModify stored as 1) for one user across all
		// orders.
		return appDb.findAllByWhere(MUsedPartInfo.class, "IsModify=1 AND UserId='"+escape(userId)+"'");
	}

	/**
	 * 根据车单号取配件
	 */
	public static List<MUsedPartInfo> allByMainGuid(final FinalDb appDb,
			final String docGuid,final String userId) {
		// Both the guid and the user must match, so parts of the same order saved under another
		// user are left out.
		return appDb.findAllByWhere(MUsedPartInfo.class, "MainGuid = '"
				+ escape(docGuid) + "' AND UserId='" + escape(userId) + "'");
	}

	public static void deleteByMainGuid(final FinalDb appDb,
			final String docGuid,final String userId) {
		// Removes only this user's parts of one order; other orders and other users keep their
		// rows.
		appDb.deleteByWhere(MUsedPartInfo.class, "MainGuid = '" + escape(docGuid) + "' AND UserId='" + escape(userId) + "'");
	}

	public static void deleteAll(final FinalDb appDb, final String userId) {
		// Clears every part row of this user across all orders; rows of other users stay.
		appDb.deleteByWhere(MUsedPartInfo.class, "UserId=\'" +escape(userId)+"\'");
	}
}
