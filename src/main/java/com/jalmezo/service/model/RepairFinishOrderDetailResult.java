/*
 * Groups one RepairFinishOrderDetail with two lists, PhenomenonInfo items under ConkOutType and
 * ConkOutCauseInfo items under ConkOutCause, each returned by a getter.
 */
package com.jalmezo.service.model;

import java.util.ArrayList;

/**
 * 已完成维修单
 */
public class RepairFinishOrderDetailResult {

    private RepairFinishOrderDetail RepairDetail;
    private ArrayList<PhenomenonInfo> ConkOutType;
    private ArrayList<ConkOutCauseInfo> ConkOutCause;

    public RepairFinishOrderDetail getRepairDetail() {
        return RepairDetail;
    }

    public ArrayList<PhenomenonInfo> getConkOutType() {
        return ConkOutType;
    }

    public ArrayList<ConkOutCauseInfo> getConkOutCause() {
        return ConkOutCause;
    }
}
