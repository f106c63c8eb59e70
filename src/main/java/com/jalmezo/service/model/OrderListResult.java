/*
 * Generic page of work-order results: three counters for order states plus an Item list of T.
 * Counts read 0 and Item reads null when never set.
 */
package com.jalmezo.service.model;

import java.util.List;

public class OrderListResult<T> {
	/**未处理（待完/未安排）工单数量*/
	private int ICount;
	public int getICount() {
		return ICount;
	}
	public int getACount() {
		return ACount;
	}
	public void setACount(int aCount) {
		ACount = aCount;
	}
	public void setICount(int iCount) {
		ICount = iCount;
	}
	/**申请（改单/退单）工单数量*/
	private int ACount;
	public int getMCount() {
		return MCount;
	}
	public void setMCount(int mCount) {
		MCount = mCount;
	}
	/**处理完成工单数量*/
	private int MCount;
	private List<T> Item;
	public List<T> getItem() {
		return Item;
	}
	public void setItem(List<T> item) {
		Item = item;
	}
}
