/*
 * Groups a content string to check, the error message that goes with it, and a specialNull string.
 * It holds no checking logic itself, only getters and setters.
 */
package com.jalmezo.service.model;

public class CheckNullItem {
	private String checkContent;
	private String errMessage;
	private String specialNull;

	public String getSpecialNull() {
		return specialNull;
	}

	public void setSpecialNull(String specialNull) {
		this.specialNull = specialNull;
	}

	public String getCheckContent() {
		return checkContent;
	}

	public void setCheckContent(String checkContent) {
		this.checkContent = checkContent;
	}

	public String getErrMessage() {
		return errMessage;
	}

	public void setErrMessage(String errMessage) {
		this.errMessage = errMessage;
	}
}
