/*
 * Maps the local Version table, holding an id, a version number, a date and MD5 text, through
 * FinalDb; single reads its row.
 */
package com.jalmezo.service.model.orderfinish;

import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "Version")
public class DBVersion {

	@Id
	private int ID;
	private int DbVersion;
	private String DbDate;
	private String MD5;

	public String getMD5() {
		return MD5;
	}

	public void setMD5(String mD5) {
		MD5 = mD5;
	}

	public int getID() {
		return ID;
	}

	public void setID(int iD) {
		ID = iD;
	}

	public String getDbDate() {
		return DbDate;
	}

	public void setDbDate(String dbDate) {
		DbDate = dbDate;
	}

	public int getDbVersion() {
		return DbVersion;
	}

	public void setDbVersion(int dbVersion) {
		DbVersion = dbVersion;
	}

	/**
	 * Returns the first row from findAll, or null when db is null or the table is empty; any
	 * further rows are ignored.
	 */
	public static DBVersion single(FinalDb db) {
		DBVersion dbVersion = null;
		if (db != null) {
			List<DBVersion> list = db.findAll(DBVersion.class);
			if (list != null && list.size() > 0) {
				dbVersion = list.get(0);
			}
		}
		return dbVersion;
	}
}
