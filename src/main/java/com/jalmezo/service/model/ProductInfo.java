/*
 * Carries product details as plain fields: Guid, trade name, type, I_Type and M_Type, a purchase
 * date and a bar date as strings, and an Overdue flag with an OverdueDay count. Nothing here
 * computes Overdue or OverdueDay from the dates. They are stored as given and read false and 0
 * when unset.
 */
package com.jalmezo.service.model;

public class ProductInfo {
	private String ProductGuid;
	private String TradeName;
	private String ProductType;
	private String I_Type;
	private String M_Type;
	/**
	 * Both dates are unparsed Strings, so format checks fall to whoever reads them.
	 */
	private String BUYdate;
	private String BarDateStr;
	private boolean Overdue;
	/**
	 * No rule here ties this count to Overdue; a caller that sets one must set the other to keep
	 * them consistent.
	 */
	private int OverdueDay;
	public int getOverdueDay() {
		return OverdueDay;
	}
	public void setOverdueDay(int overdueDay) {
		OverdueDay = overdueDay;
	}
	public boolean isOverdue() {
		return Overdue;
	}
	public void setOverdue(boolean overdue) {
		Overdue = overdue;
	}
	public String getBarDateStr() {
		return BarDateStr;
	}
	public void setBarDateStr(String barDateStr) {
		BarDateStr = barDateStr;
	}
	public String getBUYdate() {
		return BUYdate;
	}
	public void setBUYdate(String bUYdate) {
		BUYdate = bUYdate;
	}
	public String getI_Type() {
		return I_Type;
	}
	public void setI_Type(String i_Type) {
		I_Type = i_Type;
	}
	public String getM_Type() {
		return M_Type;
	}
	public void setM_Type(String m_Type) {
		M_Type = m_Type;
	}
	public String getProductType() {
		return ProductType;
	}
	public void setProductType(String productType) {
		ProductType = productType;
	}
	public String getProductGuid() {
		return ProductGuid;
	}
	public void setProductGuid(String productGuid) {
		ProductGuid = productGuid;
	}
	public String getTradeName() {
		return TradeName;
	}
	public void setTradeName(String tradeName) {
		TradeName = tradeName;
	}
	
}
