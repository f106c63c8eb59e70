/*
 * Holds the initial data returned before a project machine is marked finished: the address that
 * completion is submitted to, plus the default installation unit and installer. Unlike its sibling
 * beans it does not implement Serializable, so it cannot be passed as a Serializable extra.
 */
package com.jalmezo.service.model.projectmachine;

/**
 *  工程机完工的初始数据返回
 *
 */

public class ProjectFinishReadyData {
    /**
     *  备机完工地址
     */
    private String FinishUrl;
    /**
     * 安装单位
     */
    private String InstallationUnitGuid;
    /**
     *  安装人员
     */
    private String InstallationPerson;

    /**
     * Returned exactly as it was set, with no URL checking.
     */
    public String getFinishUrl() {
        return FinishUrl;
    }

    public void setFinishUrl(String finishUrl) {
        FinishUrl = finishUrl;
    }


    public String getInstallationUnitGuid() {
        return InstallationUnitGuid;
    }

    public void setInstallationUnitGuid(String installationUnitGuid) {
        InstallationUnitGuid = installationUnitGuid;
    }

    public String getInstallationPerson() {
        return InstallationPerson;
    }

    public void setInstallationPerson(String installationPerson) {
        InstallationPerson = installationPerson;
    }
}
