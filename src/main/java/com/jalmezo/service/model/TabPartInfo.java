/*
 * Part list plus discount settings: a flag, a part limit and a proportion, the last two as
 * doubles. All fields are read through getters only.
 */
package com.jalmezo.service.model;

import java.util.List;

/**
 * 配件列表及优惠限制
 */
public class TabPartInfo {

    private List<PartInfo> Parts;
    private boolean IsPreferential;
    private double PartRestrict;
    private double Proportion;

    public List<PartInfo> getParts() {
        return Parts;
    }

    public boolean isPreferential() {
        return IsPreferential;
    }

    public double getPartRestrict() {
        return PartRestrict;
    }

    public double getProportion() {
        return Proportion;
    }
}
