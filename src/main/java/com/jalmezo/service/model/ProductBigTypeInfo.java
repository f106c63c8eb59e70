/*
 * Plain pair of a big-type Guid and its name with getters and setters; both stay null until set.
 */
package com.jalmezo.service.model;

public class ProductBigTypeInfo {
	private String ProductBigTypeGuid;
	private String ProductBigTypeName;
	public String getProductBigTypeGuid() {
		return ProductBigTypeGuid;
	}
	public void setProductBigTypeGuid(String productBigTypeGuid) {
		ProductBigTypeGuid = productBigTypeGuid;
	}
	public String getProductBigTypeName() {
		return ProductBigTypeName;
	}
	public void setProductBigTypeName(String productBigTypeName) {
		ProductBigTypeName = productBigTypeName;
	}
	
}
