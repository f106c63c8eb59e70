/*
 * Holds remote-visit charge settings: the distance in km, the remote fee, a platform default
 * distance and a fee base. The base is kept as a String, unlike the float amounts, so it must be
 * parsed before any arithmetic.
 */
package com.jalmezo.service.model.orderfinish;

/**
 * 远程费用设置
 */

public class RemoteMilesBean {
    private float RemoteMiles;//km
    private float RemotePrice;//远程费用
    private float AppBRemoteMiles;//平台默认公里数
    private String RemoteBase;//远程费用基数

    public float getRemotePrice() {
        return RemotePrice;
    }

    public void setRemotePrice(float remotePrice) {
        this.RemotePrice = remotePrice;
    }

    public float getRemoteMiles() {
        return RemoteMiles;
    }

    public void setRemoteMiles(float remoteMiles) {
        this.RemoteMiles = remoteMiles;
    }

    public String getRemoteBase() {
        return RemoteBase;
    }

    public void setRemoteBase(String remoteBase) {
        this.RemoteBase = remoteBase;
    }

    public float getAppBRemoteMiles() {
        return AppBRemoteMiles;
    }

    public void setAppBRemoteMiles(float appBRemoteMiles) {
        this.AppBRemoteMiles = appBRemoteMiles;
    }

}
