/*
 * Remark plus an address given as four levels, province, city, area and region, each kept as a
 * code and a name. Every field is set one at a time through setters and there are no getters.
 */
package com.jalmezo.service.model;

/**
 * 退单地址和备注
 */
public class RemarkAddressInfo {

    private String Remark;
    /**
     * Code and name of a level are separate fields, so changing a level needs both setters to keep
     * them matching.
     */
    private String ProvinceCode;
    private String ProvinceName;
    private String CityCode;
    private String CityName;
    private String AreaCode;
    private String AreaName;
    private String RegionCode;
    private String RegionName;

    public void setRemark(String remark) {
        this.Remark = remark;
    }

    public void setProvinceCode(String provinceCode) {
        this.ProvinceCode = provinceCode;
    }

    public void setProvinceName(String provinceName) {
        this.ProvinceName = provinceName;
    }

    public void setCityCode(String cityCode) {
        this.CityCode = cityCode;
    }

    public void setCityName(String cityName) {
        this.CityName = cityName;
    }

    public void setAreaCode(String areaCode) {
        this.AreaCode = areaCode;
    }

    public void setAreaName(String areaName) {
        this.AreaName = areaName;
    }

    public void setRegionCode(String regionCode) {
        this.RegionCode = regionCode;
    }

    public void setRegionName(String regionName) {
        this.RegionName = regionName;
    }
}
