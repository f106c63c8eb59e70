/*
 * Holds a part application timestamp string, two photo strings and a list of demanded parts whose
 * element type T is chosen by the caller. All fields are null until set.
 */
package com.jalmezo.service.model;

import java.util.List;

public class MaterialApply<T> {

    private String MaxPartApplyCreatedOn;
    private String ProductPhoto;
    private String Photo;

    /**
     * Stores the list reference it is given, so changes to that list show through getDemandParts.
     */
    private List<T> DemandParts;

    public String getMaxPartApplyCreatedOn() {
        return MaxPartApplyCreatedOn;
    }

    public void setMaxPartApplyCreatedOn(String MaxPartApplyCreatedOn) {
        this.MaxPartApplyCreatedOn = MaxPartApplyCreatedOn;
    }

    public String getProductPhoto() {
        return ProductPhoto;
    }

    public void setProductPhoto(String productPhoto) {
        ProductPhoto = productPhoto;
    }

    public String getPhoto() {
        return Photo;
    }

    public void setPhoto(String photo) {
        Photo = photo;
    }

    public List<T> getDemandParts() {
        return DemandParts;
    }

    public void setDemandParts(List<T> demandParts) {
        DemandParts = demandParts;
    }
}
