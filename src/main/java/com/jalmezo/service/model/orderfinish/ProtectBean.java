/*
 * Holds the warranty pricing for an order: an in-warranty service fee, fees for big, middle, small
 * and random parts, remote, call and check fees, several status codes, per-part warranty terms and
 * the service channel id. All amounts are float, so they carry binary rounding, and sums of many
 * amounts can drift by small fractions. It has plain getters and setters with no checks between
 * fields.
 */
package com.jalmezo.service.model.orderfinish;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 保修调用
 */

public class ProtectBean implements Serializable {
    /**
     * RepairConfirmBean also has its own InsurancePrice; the two are separate fields, and nothing
     * here keeps them in step.
     */
    private float InsurancePrice; //保内服务费
    private float BigPrice; //大配件对应的费用
    private float MiddlePrice; //中配件对应的费用
    private float SmallPrice; //小配件对应的费用
    private float SsjmPrice; //随机件对应的费用
    private float ServeCost2; //远程费用
    private int YanBaoStatus; //验报 2代表不需要验报,-1:延报，1需要验报
    private int ServiceLlifeUnit;
    /**
     * Uses the same 0/1 coding as the field of the same name in PartWarrantyBean.
     */
    private int SysIsRepeat;  //可以重复申报0  不可重复申报1
    private int SysIsPeriod;
    private float CallPrice; //上门费
    private float CheckPrice;
    /**
     * Null until set; holds one PartWarrantyBean per part, each with its own fee class and repeat
     * rule.
     */
    private ArrayList<PartWarrantyBean> Part;//配件保修
    private String ServiceTypeGuid;//服务渠道id

    public float getInsurancePrice() {
        return InsurancePrice;
    }

    public void setInsurancePrice(float insurancePrice) {
        this.InsurancePrice = insurancePrice;
    }

    public ArrayList<PartWarrantyBean> getPart() {
        return Part;
    }

    public void setPart(ArrayList<PartWarrantyBean> part) {
        Part = part;
    }

    public String getServiceTypeGuid() {
        return ServiceTypeGuid;
    }

    public void setServiceTypeGuid(String serviceTypeGuid) {
        ServiceTypeGuid = serviceTypeGuid;
    }

    public float getServeCost2() {
        return ServeCost2;
    }

    public void setServeCost2(float serveCost2) {
        this.ServeCost2 = serveCost2;
    }

    public float getSsjmPrice() {
        return SsjmPrice;
    }

    public void setSsjmPrice(float ssjmPrice) {
        SsjmPrice = ssjmPrice;
    }

    public float getMiddlePrice() {
        return MiddlePrice;
    }

    public void setMiddlePrice(float middlePrice) {
        MiddlePrice = middlePrice;
    }

    public float getBigPrice() {
        return BigPrice;
    }

    public void setBigPrice(float bigPrice) {
        BigPrice = bigPrice;
    }

    public float getSmallPrice() {
        return SmallPrice;
    }

    public void setSmallPrice(float smallPrice) {
        SmallPrice = smallPrice;
    }

    public float getCallPrice() {
        return CallPrice;
    }

    public void setCallPrice(float callPrice) {
        this.CallPrice = callPrice;
    }

    public int getSysIsRepeat() {
        return SysIsRepeat;
    }

    public void setSysIsRepeat(int sysIsRepeat) {
        this.SysIsRepeat = sysIsRepeat;
    }

    public int getServiceLlifeUnit() {
        return ServiceLlifeUnit;
    }

    public void setServiceLlifeUnit(int serviceLlifeUnit) {
        this.ServiceLlifeUnit = serviceLlifeUnit;
    }

    public int getSysIsPeriod() {
        return SysIsPeriod;
    }

    public void setSysIsPeriod(int sysIsPeriod) {
        this.SysIsPeriod = sysIsPeriod;
    }

    public int getYanBaoStatus() {
        return YanBaoStatus;
    }

    public void setYanBaoStatus(int yanBaoStatus) {
        YanBaoStatus = yanBaoStatus;
    }


    public float getCheckPrice() {
        return CheckPrice;
    }

    public void setCheckPrice(float checkPrice) {
        this.CheckPrice = checkPrice;
    }
}
