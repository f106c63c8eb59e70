/*
 * Write-only data for changing a product's warranty: an int protect value, the product id, four
 * region codes and three dates held as strings.
 */
package com.jalmezo.service.model.orderfinish;

/**
 * 变更保修
 */
public class ChangeProtectBean {

    /**
     * Stays 0 if never set; no allowed values are defined in this class.
     */
    private int Protect;
    private String ProductGuid;
    private String ProvinceCode;
    private String CityCode;
    private String AreaCode;
    /**
     * Named TownCode here, while AddressBean's fourth code is RegionCode, so copying between the
     * two needs an explicit mapping.
     */
    private String TownCode;
    /**
     * The three day fields are plain strings with no format check, so callers decide the format.
     */
    private String BuyDay;
    private String DebugDay;
    private String InstallDay;

    public void setProtect(int protect) {
        this.Protect = protect;
    }

    public void setProductGuid(String productGuid) {
        this.ProductGuid = productGuid;
    }

    public void setProvinceCode(String provinceCode) {
        this.ProvinceCode = provinceCode;
    }

    public void setCityCode(String cityCode) {
        this.CityCode = cityCode;
    }

    public void setAreaCode(String areaCode) {
        this.AreaCode = areaCode;
    }

    public void setTownCode(String townCode) {
        this.TownCode = townCode;
    }

    public void setBuyDay(String buyDay) {
        this.BuyDay = buyDay;
    }

    public void setDebugDay(String debugDay) {
        this.DebugDay = debugDay;
    }

    public void setInstallDay(String installDay) {
        this.InstallDay = installDay;
    }
}
