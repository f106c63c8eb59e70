/*
 * Holds a ServiceTypeGuid, eight float price values and a list of PartWarrantyBean entries, each
 * behind a plain getter and setter, with no arithmetic between them. The prices are primitive
 * floats, so an unset price reads as 0 and cannot be told apart from a real zero.
 */
package com.jalmezo.service.model.orderfinish;

import java.util.ArrayList;

public class MPartWarrantyReault {
     private String ServiceTypeGuid;
     /**
      * CallPrice through CheckPrice, plus InsurancePrice and ServeCost2, are independent values,
      * and no total is derived from them here.
      */
     private float CallPrice;
     private float SsjmPrice;
     private float SmallPrice;
     private float MiddlePrice;
     private float BigPrice;
     private float CheckPrice;
     private float InsurancePrice;
     private float ServeCost2;
     /**
      * Part stays null until setPart is called; getPart hands back the same list object, so
      * changes made through it change this instance.
      */
     private ArrayList<PartWarrantyBean> Part;
    public float getInsurancePrice() {
		return InsurancePrice;
	}
	public void setInsurancePrice(float insurancePrice) {
		InsurancePrice = insurancePrice;
	}
	public float getServeCost2() {
		return ServeCost2;
	}
	public void setServeCost2(float serveCost2) {
		ServeCost2 = serveCost2;
	}
	public String getServiceTypeGuid() {
		return ServiceTypeGuid;
	}
	public void setServiceTypeGuid(String serviceTypeGuid) {
		ServiceTypeGuid = serviceTypeGuid;
	}
	public ArrayList<PartWarrantyBean> getPart() {
		return Part;
	}
	public void setPart(ArrayList<PartWarrantyBean> part) {
		Part = part;
	}
	public float getCallPrice() {
		return CallPrice;
	}
	public void setCallPrice(float callPrice) {
		CallPrice = callPrice;
	}
	public float getSsjmPrice() {
		return SsjmPrice;
	}
	public void setSsjmPrice(float ssjmPrice) {
		SsjmPrice = ssjmPrice;
	}
	public float getSmallPrice() {
		return SmallPrice;
	}
	public void setSmallPrice(float smallPrice) {
		SmallPrice = smallPrice;
	}
	public float getMiddlePrice() {
		return MiddlePrice;
	}
	public void setMiddlePrice(float middlePrice) {
		MiddlePrice = middlePrice;
	}
	public float getBigPrice() {
		return BigPrice;
	}
	public void setBigPrice(float bigPrice) {
		BigPrice = bigPrice;
	}
	public float getCheckPrice() {
		return CheckPrice;
	}
	public void setCheckPrice(float checkPrice) {
		CheckPrice = checkPrice;
	}
     
}
