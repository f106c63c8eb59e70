/*
 * Extends MessageResult with one ProductInfo payload, which is null until setProductInfo is
 * called.
 */
package com.jalmezo.service.model;

public class ProductMessageResult extends MessageResult {
	private ProductInfo ProductInfo;
	public ProductInfo getProductInfo() {
		return ProductInfo;
	}

	public void setProductInfo(ProductInfo productInfo) {
		ProductInfo = productInfo;
	}
}
