package com.jalmezo.service.model.orderfinish;

/**
 * Return-to-factory contact: supervisor name, phone and address. All are plain strings that start
 * null.
 */
public class MReturnFactoryInfo {
	private String Supervisor;
	private String SupervisorPhone;
	private String FactoryAddress;
	public String getSupervisor() {
		return Supervisor;
	}
	public void setSupervisor(String supervisor) {
		Supervisor = supervisor;
	}
	public String getSupervisorPhone() {
		return SupervisorPhone;
	}
	public void setSupervisorPhone(String supervisorPhone) {
		SupervisorPhone = supervisorPhone;
	}
	public String getFactoryAddress() {
		return FactoryAddress;
	}
	public void setFactoryAddress(String factoryAddress) {
		FactoryAddress = factoryAddress;
	}
}
