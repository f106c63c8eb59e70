/*
 * Holds one PartInfo string behind a getter and setter, unchecked.
 */
package com.jalmezo.service.model.orderfinish;

public class MPartInfoStr {
   private String PartInfo;

public String getPartInfo() {
	return PartInfo;
}

public void setPartInfo(String partInfo) {
	PartInfo = partInfo;
}
}
