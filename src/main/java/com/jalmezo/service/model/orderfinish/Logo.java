/*
 * Carries logo information for two channels, the app and the official account, each with an update
 * flag, a URL and a creation time kept as a string, plus a logo type; it has only accessors. Each
 * update flag can be written by two setters with different names that assign the same field.
 */
package com.jalmezo.service.model.orderfinish;

public class Logo {
    /**
     * Logo类型
     */
    private int LogoType;
    /**
     * 是否有App端logo更新
     */
    private boolean IsUpdateAppLogo;
    /**
     * 是否有公众号Logo更新
     */
    private boolean IsUpdateWechatLogo;
    /**
     * APP端Logo链接
     */
    private String AppLogoUrl;
    /**
     * APP端Logo创建时间
     */
    private String AppLogoCreateDate;
    /**
     * 公众号端Logo链接
     */
    private String WechatLogoUrl;
    /**
     * 公众号端Logo创建时间
     */
    private String WechatLogoCreateDate;

    /**
     * Same effect as setIsUpdateAppLogo; both write IsUpdateAppLogo.
     */
    public void setUpdateAppLogo(boolean updateAppLogo) {
        this.IsUpdateAppLogo = updateAppLogo;
    }

    /**
     * Same effect as setIsUpdateWechatLogo; both write IsUpdateWechatLogo.
     */
    public void setUpdateWechatLogo(boolean updateWechatLogo) {
        this.IsUpdateWechatLogo = updateWechatLogo;
    }

    public int getLogoType() {
        return LogoType;
    }

    public void setLogoType(int logoType) {
        LogoType = logoType;
    }

    public boolean isUpdateWechatLogo() {
        return IsUpdateWechatLogo;
    }

    public void setIsUpdateWechatLogo(boolean isUpdateWechatLogo) {
        IsUpdateWechatLogo = isUpdateWechatLogo;
    }

    public String getAppLogoUrl() {
        return AppLogoUrl;
    }

    public void setAppLogoUrl(String appLogoUrl) {
        AppLogoUrl = appLogoUrl;
    }

    public String getAppLogoCreateDate() {
        return AppLogoCreateDate;
    }

    public void setAppLogoCreateDate(String appLogoCreateDate) {
        AppLogoCreateDate = appLogoCreateDate;
    }

    public boolean isUpdateAppLogo() {
        return IsUpdateAppLogo;
    }

    public void setIsUpdateAppLogo(boolean isUpdateAppLogo) {
        IsUpdateAppLogo = isUpdateAppLogo;
    }

    public String getWechatLogoUrl() {
        return WechatLogoUrl;
    }

    public void setWechatLogoUrl(String wechatLogoUrl) {
        WechatLogoUrl = wechatLogoUrl;
    }

    public String getWechatLogoCreateDate() {
        return WechatLogoCreateDate;
    }

    public void setWechatLogoCreateDate(String wechatLogoCreateDate) {
        WechatLogoCreateDate = wechatLogoCreateDate;
    }
}
