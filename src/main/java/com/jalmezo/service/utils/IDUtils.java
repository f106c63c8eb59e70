package com.jalmezo.service.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

/**
 * ID生成工具类
 */
public class IDUtils {
	/**
	 * 获取带"-"符号的随机UUID
	 * @return
	 */
	public static String  getRandomUUID(){
		return UUID.randomUUID().toString();
	}
	/**
	 * 获取去掉"-"符号的UUID
	 * 
	 * @return
	 */
	private static String getNoSignUUID() {
		// randomUUID() - Static factory to retrieve a type 4 (pseudo randomly
		// generated) UUID. The UUID is generated using a cryptographically
		// strong pseudo(伪) random number generator.
		UUID uuid = UUID.randomUUID();// 随机生成
		// A 36-character UUID loses its four hyphens, leaving 32 hex characters.
		String noSignUUID = uuid.toString();
		String[] strs = noSignUUID.split("-");
		StringBuffer strs2 = new StringBuffer("");
		for (String s : strs) {
			strs2.append(s);
		}
		return strs2.toString();
	}


	/**
	 * 获取当前分钟和秒+去掉"-"符号的UUID
	 * 
	 * @return
	 */
	public static String getCurrentRandom() {
		// Only minutes and seconds are used, so the prefix repeats every hour. For example, at
		// 12:05:07 the result is "0507" plus 32 hex characters, 36 in all.
		Date nowTime = new Date(System.currentTimeMillis());
		SimpleDateFormat sdFormatter = new SimpleDateFormat("mmss");
		String timeStr = sdFormatter.format(nowTime);// mmss:分钟，秒
		return timeStr + getNoSignUUID();
	}
}
