/*
 * Serializable holder for the charges and options of an install order: service, installation-loss
 * and insurance costs, a labour subsidy, instalment flags, a service-type GUID and name, and a
 * list of uploaded-file parameters. CommitInstallOrder extends it with install-code and product
 * fields, so changes here also reach that subclass.
 */
package com.jalmezo.service.model;

import com.jalmezo.service.model.orderfinish.RegisterFileBean;

import java.io.Serializable;
import java.util.List;

public class ConfirmInstallOrder implements Serializable {
	private float serveCost;// 服务费用
	private float ServeCost2;// 安装损耗费
	private float InsurancePrice;// 保险费用
	/**
	 * SysIsPeriod carries the system-wide setting and IsPeriod the per-order one. Both are plain
	 * ints that read 0 until set, and nothing here ties one to the other.
	 */
	private int SysIsPeriod; // 是否允许分期（系统设置）
	private int IsPeriod; // 是否允许分期（手机端添加材料和服务时判断）
	private float Basic_Price;// 人工费补贴
	private String ServiceTypeGuid; // 服务费用类型GUID
	private String ServiceTypeName; // 服务费用类型名称
	/**
	 * Java serialization writes this list along with the object, so RegisterFileBean and the list
	 * implementation must themselves be Serializable, or writeObject throws
	 * NotSerializableException.
	 */
	private List<RegisterFileBean> Files; // 上传图片参数类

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

	public float getServeCost() {
		return serveCost;
	}

	public void setServeCost(float serveCost) {
		this.serveCost = serveCost;
	}

	public float getBasic_Price() {
		return Basic_Price;
	}

	public void setBasic_Price(float basic_Price) {
		Basic_Price = basic_Price;
	}

	public int getSysIsPeriod() {
		return SysIsPeriod;
	}

	public void setSysIsPeriod(int sysIsPeriod) {
		SysIsPeriod = sysIsPeriod;
	}

	public int getIsPeriod() {
		return IsPeriod;
	}

	public void setIsPeriod(int isPeriod) {
		IsPeriod = isPeriod;
	}

	public String getServiceTypeGuid() {
		return ServiceTypeGuid;
	}

	public void setServiceTypeGuid(String serviceTypeGuid) {
		ServiceTypeGuid = serviceTypeGuid;
	}

	public String getServiceTypeName() {
		return ServiceTypeName;
	}

	public void setServiceTypeName(String serviceTypeName) {
		ServiceTypeName = serviceTypeName;
	}

	public List<RegisterFileBean> getFiles() {
		return Files;
	}

	public void setFiles(List<RegisterFileBean> files) {
		Files = files;
	}

}
