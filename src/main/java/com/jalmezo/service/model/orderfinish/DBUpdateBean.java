/*
 * Pairs a database name with a flag saying whether it needs updating; a plain holder with no
 * logic.
 */
package com.jalmezo.service.model.orderfinish;

public class DBUpdateBean {

	private String DbName;
	private boolean Update;
	
	public String getDbName() {
		return DbName;
	}

	public void setDbName(String dbName) {
		DbName = dbName;
	}

	public boolean isUpdate() {
		return Update;
	}

	public void setUpdate(boolean update) {
		Update = update;
	}

	
}
