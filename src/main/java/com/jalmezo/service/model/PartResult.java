/*
 * Groups a list of selectable parts and a list of used parts with two float costs, ServeCost and
 * RealCost. The field named PartInfo obscures the PartInfo type in expressions inside this class,
 * so static calls on that class from here would need its full name.
 */
package com.jalmezo.service.model;

import com.jalmezo.service.model.orderfinish.IUsedPartInfo;

import java.util.List;

public class PartResult {
	private List<PartInfo> PartInfo;
	private float ServeCost;
	public float getServeCost() {
		return ServeCost;
	}
	public void setServeCost(float serveCost) {
		ServeCost = serveCost;
	}
	public float getRealCost() {
		return RealCost;
	}
	public void setRealCost(float realCost) {
		RealCost = realCost;
	}
	private float RealCost;
	private List<IUsedPartInfo> UsedPartInfo;

	public List<IUsedPartInfo> getUsedPartInfo() {
		return UsedPartInfo;
	}

	public void setUsedPartInfo(List<IUsedPartInfo> usedPartInfo) {
		UsedPartInfo = usedPartInfo;
	}

	public List<PartInfo> getPartInfo() {
		return PartInfo;
	}

	public void setPartInfo(List<PartInfo> partInfo) {
		PartInfo = partInfo;
	}
}
