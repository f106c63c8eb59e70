/*
 * Carries five cost figures as floats and a list of used parts. The caller chooses the element
 * type T, so one holder can serve several part models.
 */
package com.jalmezo.service.model;

import java.util.List;

public class GetUsedPartInfo<T> {
    /**
     * Float fields read 0 until set, so a cost that was never set looks the same as a zero cost.
     * Float precision also rounds many decimal amounts, for example 0.1.
     */
    private float Costs_User;

    private float Basic_Price;
    private float Costs_T;
    private float ServeCost;
    private float RealCost;

    /**
     * Null until setUsedParts is called. The setter stores the list reference it is given, so
     * later changes to that list show through the getter.
     */
    private List<T> UsedParts;

    public float getCosts_User() {
        return Costs_User;
    }

    public void setCosts_User(float costs_User) {
        Costs_User = costs_User;
    }

    public float getBasic_Price() {
        return Basic_Price;
    }

    public void setBasic_Price(float basic_Price) {
        Basic_Price = basic_Price;
    }

    public float getCosts_T() {
        return Costs_T;
    }

    public void setCosts_T(float costs_T) {
        Costs_T = costs_T;
    }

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

    public List<T> getUsedParts() {
        return UsedParts;
    }

    public void setUsedParts(List<T> usedParts) {
        UsedParts = usedParts;
    }
}
