/*
 * Pairs a product Guid with a purchase date kept as an unparsed String, with plain getters and
 * setters.
 */
package com.jalmezo.service.model;

public class ProductProtectInfo {
	private String ProductGuid;
	private String BuyDate;
	public String getProductGuid() {
		return ProductGuid;
	}
	public void setProductGuid(String productGuid) {
		ProductGuid = productGuid;
	}
	public String getBuyDate() {
		return BuyDate;
	}
	public void setBuyDate(String buyDate) {
		BuyDate = buyDate;
	}
}
