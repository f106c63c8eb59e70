/*
 * Maps rows of the local SQLite table BPMS_Items through FinalDb, keyed by ItemDetailsId. The
 * static helpers pick rows by their Code group, and toDicItem turns one row into a code and name
 * pair.
 */
package com.jalmezo.service.model.orderfinish;

import com.jalmezo.service.model.DicItemInfo;

import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "BPMS_Items")
public class BPMS_Items {

	@Id
	private String ItemDetailsId;
	private String ItemCode;
	private String ItemName;
	private String Code;
	private String SortCode;

	public String getItemDetailsId() {
		return ItemDetailsId;
	}

	public void setItemDetailsId(String itemDetailsId) {
		this.ItemDetailsId = itemDetailsId;
	}

	public String getItemCode() {
		return ItemCode;
	}

	public void setItemCode(String itemCode) {
		this.ItemCode = itemCode;
	}

	public String getItemName() {
		return ItemName;
	}

	public void setItemName(String itemName) {
		this.ItemName = itemName;
	}

	public String getCode() {
		return Code;
	}

	public void setCode(String code) {
		this.Code = code;
	}

	public String getSortCode() {
		return SortCode;
	}

	public void setSortCode(String sortCode) {
		SortCode = sortCode;
	}
	
	/**
	 * Builds the where clause from text. String.valueOf turns a null code into the word null, and
	 * each quote is doubled, so A'B becomes Code = 'A''B'.
	 */
	public static List<BPMS_Items> allByCode(FinalDb db, String code) {
		// 转义单引号，防止拼接 SQL 注入
		return db.findAllByWhere(BPMS_Items.class, "Code = '" + String.valueOf(code).replace("'", "''") + "'");
	}

	/**
	 * Fixed group key; the list comes back as FinalDb returns it, with no sorting by SortCode
	 * here.
	 */
	public static List<BPMS_Items> allInstallNoVisitReason(FinalDb db) {
		return allByCode(db, "InstallNoVisitReason");
	}

	public static List<BPMS_Items> allRepairNoVisitReason(FinalDb db) {
		return allByCode(db, "RepairNoVisitReason");
	}

	/**
	 * Only ItemCode and ItemName carry over; the id, group Code and SortCode are dropped.
	 */
	public DicItemInfo toDicItem() {
		return new DicItemInfo(this.ItemCode, this.ItemName);
	}
}
