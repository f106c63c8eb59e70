/*
 * FinalDb mapping of b_ProductType_Brand rows, each holding a brand Guid and name under an ID key.
 * all returns the links with ValidState=1 for one product type Guid. A fixed serialVersionUID
 * keeps serialized instances readable while the field shapes stay compatible.
 */
package com.jalmezo.service.model;

import java.io.Serializable;
import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "b_ProductType_Brand")
public class ProductTypeBrandBean implements Serializable{

	private static final long serialVersionUID = 8350482164156239087L;
	@Id(column = "ID")
	private int ID;

	public int getID() {
		return ID;
	}

	public void setID(int ID) {
		this.ID = ID;
	}

	private String BrandGuid;

	public String getBrandGuid() {
		return BrandGuid;
	}

	public void setBrandGuid(String brandGuid) {
		BrandGuid = brandGuid;
	}

	private String BrandName;

	public String getBrandName() {
		return BrandName;
	}

	public void setBrandName(String brandName) {
		BrandName = brandName;
	}

	/**
	 * No order by is added, so links come back in database order; ProductTypeGuid is matched in
	 * the query but has no field in this class.
	 */
	public static List<ProductTypeBrandBean> all(FinalDb db, String productType) {
		List<ProductTypeBrandBean> lstBrand = db.findAllByWhere(ProductTypeBrandBean.class,
				"ProductTypeGuid='" + productType + "' and ValidState=1");
		return lstBrand;
	}
}
