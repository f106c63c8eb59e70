/*
 * Reads SQLite's last_insert_rowid() through the given FinalDb, which gives the row id of the most
 * recent insert on that database connection.
 */
package com.jalmezo.service.utils;

import net.tsz.afinal.FinalDb;

public class DBUtil {
	
	/** 
     * last_insert_rowid： 返回数据表中最后插入操作的id，这是一个sqlite的内置函数   
     * @param finalDb 数据库
     */
	public static int Last_insert_rowid(FinalDb finalDb){
		
		int systemID = finalDb.findDbModelBySQL("select last_insert_rowid() newid;").getInt("newid"); 
		return systemID;
	}
}
