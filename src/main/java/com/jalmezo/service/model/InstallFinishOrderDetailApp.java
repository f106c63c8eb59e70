/*
 * Serializable holder for extra installation values: feedback text, an int install type, a main
 * guid, the previous machine's brand and a house type. Values pass through the accessors
 * unchanged, and the strings stay null until set.
 */
package com.jalmezo.service.model;

import java.io.Serializable;

public class InstallFinishOrderDetailApp implements Serializable {

    /**
     * Explicit serial version id. Altering it breaks deserialization of instances written before
     * the change.
     */
    private static final long serialVersionUID = -992303050338397489L;

    private String FeekBack;
    /**
     * Int type reads 0 when never set.
     */
    private int InstallType;
    private String MainGuid;
    private String OldMachineBrand; // 原机品牌
    private String HousesType;

    public String getFeekBack() {
        return FeekBack;
    }

    public void setFeekBack(String feekBack) {
        FeekBack = feekBack;
    }

    public int getInstallType() {
        return InstallType;
    }

    public void setInstallType(int installType) {
        InstallType = installType;
    }

    public String getMainGuid() {
        return MainGuid;
    }

    public void setMainGuid(String mainGuid) {
        MainGuid = mainGuid;
    }

    public String getOldMachineBrand() {
        return OldMachineBrand;
    }

    public void setOldMachineBrand(String oldMachineBrand) {
        OldMachineBrand = oldMachineBrand;
    }

    public String getHousesType() {
        return HousesType;
    }

    public void setHousesType(String housesType) {
        HousesType = housesType;
    }

}
