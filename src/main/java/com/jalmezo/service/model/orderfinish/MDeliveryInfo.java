/*
 * Plain holder of three strings, TransportCompany, SendNumber and Status, each read and written
 * only through its own getter and setter, with no checks or conversion.
 */
package com.jalmezo.service.model.orderfinish;

public class MDeliveryInfo {
   private String TransportCompany;
   private String SendNumber;
   private String Status;
	public String getStatus() {
		return Status;
	}
	public void setStatus(String status) {
		Status = status;
	}
	public String getTransportCompany() {
		return TransportCompany;
	}
	public void setTransportCompany(String transportCompany) {
		TransportCompany = transportCompany;
	}
	public String getSendNumber() {
		return SendNumber;
	}
	public void setSendNumber(String sendNumber) {
		SendNumber = sendNumber;
	}
   
}
