/*
 * Subclass of PartInfo that overrides both price type accessors to use its own int field, so calls
 * through a PartInfo reference reach this field.
 */
package com.jalmezo.service.model;

public class IPartInfo extends PartInfo {

    private int PartPriceType;

    public IPartInfo() {
        super();
    }

    @Override
    public int getPartPriceType() {
        return PartPriceType;
    }

    @Override
    public void setPartPriceType(int partPriceType) {
        PartPriceType = partPriceType;
    }
}
