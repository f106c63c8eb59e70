/*
 * Bundles the values for one product bar code: product and service-type identifiers, four region
 * codes from province down to town, three day values kept as text, and a list of part ids. Fields
 * are only set and read through matching accessors. Nothing is parsed, checked or defaulted, so
 * each field stays null until set.
 */
package com.jalmezo.service.model.orderfinish;

import java.util.ArrayList;

public class MPartWarranty {
	  private String BarCode;
	  private String ProductGuid;
	  private String ServiceTypeGuid;
	  private String ProvinceCode;
	  private String CityCode;
	  private String AreaCode;
	  private String TownCode;
	  /**
	   * BuyDay, DebugDay and InstallDay are plain strings, and whatever format they hold passes
	   * through unchanged.
	   */
	  private String BuyDay;
	  private String DebugDay;
	  private String InstallDay;
	  /**
	   * setPartIds stores the caller's list itself, so later changes to that list show through
	   * getPartIds.
	   */
	  private ArrayList<String> PartIds;

	public String getBarCode() {
		return BarCode;
	}
	public void setBarCode(String barCode) {
		BarCode = barCode;
	}
	public String getProductGuid() {
		return ProductGuid;
	}
	public void setProductGuid(String productGuid) {
		ProductGuid = productGuid;
	}
	public String getServiceTypeGuid() {
		return ServiceTypeGuid;
	}
	public void setServiceTypeGuid(String serviceTypeGuid) {
		ServiceTypeGuid = serviceTypeGuid;
	}
	public String getProvinceCode() {
		return ProvinceCode;
	}
	public void setProvinceCode(String provinceCode) {
		ProvinceCode = provinceCode;
	}
	public String getCityCode() {
		return CityCode;
	}
	public void setCityCode(String cityCode) {
		CityCode = cityCode;
	}
	public String getAreaCode() {
		return AreaCode;
	}
	public void setAreaCode(String areaCode) {
		AreaCode = areaCode;
	}
	public String getTownCode() {
		return TownCode;
	}
	public void setTownCode(String townCode) {
		TownCode = townCode;
	}
	public String getBuyDay() {
		return BuyDay;
	}
	public void setBuyDay(String buyDay) {
		BuyDay = buyDay;
	}
	public String getDebugDay() {
		return DebugDay;
	}
	public void setDebugDay(String debugDay) {
		DebugDay = debugDay;
	}
	public String getInstallDay() {
		return InstallDay;
	}
	public void setInstallDay(String installDay) {
		InstallDay = installDay;
	}
	public ArrayList<String> getPartIds() {
		return PartIds;
	}
	public void setPartIds(ArrayList<String> partIds) {
		PartIds = partIds;
	}
	  
}
