/*
 * Holds the completion data uploaded for a standby-machine work order: the order's identifiers,
 * installation unit, barcode, location, installation type, completion day and installer. It also
 * carries three lists: the parts used, the photos taken and the photo settings those photos answer
 * to. Every value is stored and returned by plain getters and setters, with no checks or
 * conversion. The setters keep the caller's list objects rather than copies, so later changes to a
 * list after setting it show up in this bean. Implementing Serializable lets the whole object,
 * lists included, be written out as one unit when every element type also supports it.
 */
package com.jalmezo.service.model.projectmachine;

import com.jalmezo.service.model.PartInfo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 上传项目备机工单完工部分实体类
 */

public class ProjectFinishParam implements Serializable {
    /**
     *  备机工单Guid
     */
    private String DocGuid;
    /**
     * 备机工单编号
     */
    private String DocNo;
    /**
     * 安装单位
     */
    private String InstallationUnitGuid;
    /**
     * 机器条码SN
     */
    private String Barcode;
    /**
     * 安装位置
     */
    private String Address;
    /**
     * 安装方式
     * 数据来源于 InstallationTypeName:DropDownData 安装方式
     */
    private String InstallationTypeGuid;
    /**
     * 安装完工日期
     */
    private String InstallationDay;
    /**
     * 安装人员
     */
    private String InstallationPerson;
    /**
     * 备机所使用的零配件信息
     */
    private ArrayList<PartInfo> p_project_Service_PartList;
    /**
     * 备机所需要提交的照片列表
     */
    private ArrayList<ProjectPhotoBean> PhotoBeanList;
    /**
     * 备机所需要的照片设置
     */
    private ArrayList<ProjectMachineImageSetting> PhotoSettingBeanList;

    /**
     * 备机工单Guid
     */
    public String getDocGuid() {
        return DocGuid;
    }

    public void setDocGuid(String docGuid) {
        DocGuid = docGuid;
    }

    /**
     *  备机工单编号
     */
    public String getDocNo() {
        return DocNo;
    }

    public void setDocNo(String docNo) {
        DocNo = docNo;
    }

    /**
     * 安装单位
     */
    public String getInstallationUnitGuid() {
        return InstallationUnitGuid;
    }

    public void setInstallationUnitGuid(String installationUnitGuid) {
        InstallationUnitGuid = installationUnitGuid;
    }

    /**
     *  机器条码SN
     */
    public String getBarcode() {
        return Barcode;
    }

    public void setBarcode(String barcode) {
        Barcode = barcode;
    }

    /**
     * 安装位置
     */
    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    /**
     * Holds the Guid chosen from the installation-type dropdown data, not a display name.
     */
    public String getInstallationTypeGuid() {
        return InstallationTypeGuid;
    }

    public void setInstallationTypeGuid(String installationTypeGuid) {
        InstallationTypeGuid = installationTypeGuid;
    }

    /**
     * Kept as a String, so the day is never parsed or checked here and keeps whatever format the
     * caller supplies.
     */
    public String getInstallationDay() {
        return InstallationDay;
    }

    public void setInstallationDay(String installationDay) {
        InstallationDay = installationDay;
    }

    public String getInstallationPerson() {
        return InstallationPerson;
    }

    public void setInstallationPerson(String installationPerson) {
        InstallationPerson = installationPerson;
    }

    /**
     * Returns the stored list itself, or null if the setter was never called.
     */
    public ArrayList<PartInfo> getP_project_Service_PartList() {
        return p_project_Service_PartList;
    }

    public void setP_project_Service_PartList(ArrayList<PartInfo> p_project_Service_PartList) {
        this.p_project_Service_PartList = p_project_Service_PartList;
    }

    public ArrayList<ProjectPhotoBean> getPhotoBeanList() {
        return PhotoBeanList;
    }

    public void setPhotoBeanList(ArrayList<ProjectPhotoBean> photoBeanList) {
        PhotoBeanList = photoBeanList;
    }

    /**
     * Each setting entry carries the per-photo rules, such as whether the upload is mandatory and
     * whether a watermark is added.
     */
    public ArrayList<ProjectMachineImageSetting> getPhotoSettingBeanList() {
        return PhotoSettingBeanList;
    }

    public void setPhotoSettingBeanList(ArrayList<ProjectMachineImageSetting> photoSettingBeanList) {
        PhotoSettingBeanList = photoSettingBeanList;
    }
}
