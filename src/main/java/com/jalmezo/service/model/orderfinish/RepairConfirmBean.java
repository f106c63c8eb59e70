/*
 * Gathers the data for the repair confirmation step: lists of fault causes and fault symptoms,
 * warranty details as a ProtectBean, attached files as RegisterFileBean entries, and an
 * in-warranty service fee. The lists and the ProtectBean start as null rather than empty, so
 * callers must check for null before use.
 */
package com.jalmezo.service.model.orderfinish;

import com.jalmezo.service.model.ConkOutCauseInfo;
import com.jalmezo.service.model.PhenomenonInfo;

import java.util.ArrayList;

/**
 * 维修确认
 */

public class RepairConfirmBean {
    private ArrayList<ConkOutCauseInfo> ConkOutCause;//故障原因
    private ArrayList<PhenomenonInfo> ConkOutType;//故障现象
    private ProtectBean Protect;//保修信息
    private ArrayList<RegisterFileBean> Files;//故障附件
    /**
     * Separate from Protect's InsurancePrice; setting one leaves the other unchanged.
     */
    private float InsurancePrice;//保内服务费

    public float getInsurancePrice() {
        return InsurancePrice;
    }

    public void setInsurancePrice(float insurancePrice) {
        this.InsurancePrice = insurancePrice;
    }

    public ArrayList<ConkOutCauseInfo> getConkOutCause() {
        return ConkOutCause;
    }

    public void setConkOutCause(ArrayList<ConkOutCauseInfo> conkOutCause) {
        ConkOutCause = conkOutCause;
    }

    public ArrayList<PhenomenonInfo> getConkOutType() {
        return ConkOutType;
    }

    public void setConkOutType(ArrayList<PhenomenonInfo> conkOutType) {
        ConkOutType = conkOutType;
    }

    public ProtectBean getProtect() {
        return Protect;
    }

    public void setProtect(ProtectBean protect) {
        Protect = protect;
    }

    public ArrayList<RegisterFileBean> getFiles() {
        return Files;
    }

    public void setFiles(ArrayList<RegisterFileBean> files) {
        Files = files;
    }
}
