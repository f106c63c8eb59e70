/*
 * Reports for one product Guid whether it is overdue; Overdue defaults to false and holds whatever
 * was set, with no date logic here.
 */
package com.jalmezo.service.model;

public class ProductProtectResult {
	private String ProductGuid;
	public String getProductGuid() {
		return ProductGuid;
	}
	public void setProductGuid(String productGuid) {
		ProductGuid = productGuid;
	}
	public boolean isOverdue() {
		return Overdue;
	}
	public void setOverdue(boolean overdue) {
		Overdue = overdue;
	}
	private boolean Overdue;
}
