/*
 * Carries only a photo count, which reads 0 when unset.
 */
package com.jalmezo.service.model;

public class PhotoResult {
	private int Count;
	public int getCount() {
		return Count;
	}
	public void setCount(int count) {
		Count = count;
	}
}
