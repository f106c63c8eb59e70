/*
 * Carries a history query result: two int counts and one String payload. The class does not parse
 * Item or check the counts against it, and an absent count stays 0.
 */
package com.jalmezo.service.model.histroy;

/**
 * 历史服务单查询结果实体
 *
 */
public class OrderHistoryListResult {
	private int ICount;
	private int MCount;
	private String Item;

	public int getICount() {
		return ICount;
	}

	public void setICount(int iCount) {
		ICount = iCount;
	}

	public int getMCount() {
		return MCount;
	}

	public void setMCount(int mCount) {
		MCount = mCount;
	}

	public String getItem() {
		return Item;
	}

	public void setItem(String item) {
		Item = item;
	}
}
