/*
 * Groups an installation's detail record and its extra fields with three DicItemInfo lists and an
 * OrganizationLatLng. The lists are for installation site, house size and old machine brand.
 * Nothing links these parts: each is set and read on its own and stays null until assigned.
 */
package com.jalmezo.service.model;

import java.util.ArrayList;

public class InstallFinishOrderDetailResult {

    private InstallFinishOrderDetail InstallDetail;

    private InstallFinishOrderDetailApp InstallDetailApp;

    /**
     * The list fields are declared as ArrayList rather than List, so each setter accepts only
     * ArrayList instances or subclasses of it.
     */
    private ArrayList<DicItemInfo> InstallationSite;

    private ArrayList<DicItemInfo> HouseSize;

    private ArrayList<DicItemInfo> OldMachineBrand;

    /**
     * Null until setLatLng runs, because no default location is created.
     */
    private OrganizationLatLng LatLng;

    public OrganizationLatLng getLatLng() {
        return LatLng;
    }

    public void setLatLng(OrganizationLatLng latLng) {
        LatLng = latLng;
    }

    public ArrayList<DicItemInfo> getOldMachineBrand() {
        return OldMachineBrand;
    }

    public void setOldMachineBrand(ArrayList<DicItemInfo> oldMachineBrand) {
        OldMachineBrand = oldMachineBrand;
    }

    public ArrayList<DicItemInfo> getHouseSize() {
        return HouseSize;
    }

    public void setHouseSize(ArrayList<DicItemInfo> houseSize) {
        HouseSize = houseSize;
    }

    public ArrayList<DicItemInfo> getInstallationSite() {
        return InstallationSite;
    }

    public void setInstallationSite(ArrayList<DicItemInfo> installationSite) {
        InstallationSite = installationSite;
    }

    public InstallFinishOrderDetail getInstallDetail() {
        return InstallDetail;
    }

    public void setInstallDetail(InstallFinishOrderDetail installDetail) {
        InstallDetail = installDetail;
    }

    public InstallFinishOrderDetailApp getInstallDetailApp() {
        return InstallDetailApp;
    }

    public void setInstallDetailApp(InstallFinishOrderDetailApp installDetailApp) {
        InstallDetailApp = installDetailApp;
    }

}
