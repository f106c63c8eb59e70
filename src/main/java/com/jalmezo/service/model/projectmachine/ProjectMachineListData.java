/*
 * Groups the three lists returned for the standby-machine order screen: the orders to install, the
 * photo settings and the selectable install sites.
 */
package com.jalmezo.service.model.projectmachine;

import java.util.List;

/**
 * Not Serializable, and each list stays null until its setter runs, so readers must allow for
 * null.
 */
public class ProjectMachineListData {
    /**
     * 备机工单项目列表
     */
    private List<ProjectMachineOrderItem> OrderItems;
    /**
     *  照片设置相关
     */
    private List<ProjectMachineImageSetting> ImageSettings;
    /**
     * 可用的安装位置模块
     */
    private List<ProjectMachineInstallSite> InstallSites;

    public List<ProjectMachineOrderItem> getOrderItems() {
        return OrderItems;
    }

    public void setOrderItems(List<ProjectMachineOrderItem> orderItems) {
        OrderItems = orderItems;
    }

    public List<ProjectMachineImageSetting> getImageSettings() {
        return ImageSettings;
    }

    public void setImageSettings(List<ProjectMachineImageSetting> imageSettings) {
        ImageSettings = imageSettings;
    }

    public List<ProjectMachineInstallSite> getInstallSites() {
        return InstallSites;
    }

    public void setInstallSites(List<ProjectMachineInstallSite> installSites) {
        InstallSites = installSites;
    }
}
