/*
 * Carries one address as four location codes plus a free-text line, each exposed through a plain
 * getter and setter with no validation. Because the class is Serializable, all five String fields
 * go into its serialized form.
 */
package com.jalmezo.service.model.createorder;

import java.io.Serializable;

/**
 * 地址
 */
public class AddressBean implements Serializable {

    private String ProvinceCode;
    private String CityCode;
    private String AreaCode;
    private String RegionCode;
    /**
     * Free text kept apart from the codes; nothing keeps it consistent with them, and null is
     * accepted.
     */
    private String Address;

    public String getProvinceCode() {
        return ProvinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.ProvinceCode = provinceCode;
    }

    public String getCityCode() {
        return CityCode;
    }

    public void setCityCode(String cityCode) {
        this.CityCode = cityCode;
    }

    public String getAreaCode() {
        return AreaCode;
    }

    public void setAreaCode(String areaCode) {
        this.AreaCode = areaCode;
    }

    public String getRegionCode() {
        return RegionCode;
    }

    public void setRegionCode(String regionCode) {
        this.RegionCode = regionCode;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        this.Address = address;
    }
}
