/*
 * Holds one installation location option as an id and display-name pair, matching the item id and
 * item name of the dropdown data.
 */
package com.jalmezo.service.model.projectmachine;

import java.io.Serializable;

/**
 * 备机可用的安装位置
 */
public class ProjectMachineInstallSite  implements Serializable {
    /**
     *  ItemDetailsId:DropDownData 安装位置对应的Id
     */
    private String ItemDetailsId;
    /**
     * 安装位 ItemName:DropDownData 
     */
    private String ItemName;

    /**
     * This id, not the name, identifies the chosen location.
     */
    public String getItemDetailsId() {
        return ItemDetailsId;
    }

    public void setItemDetailsId(String itemDetailsId) {
        ItemDetailsId = itemDetailsId;
    }

    public String getItemName() {
        return ItemName;
    }

    public void setItemName(String itemName) {
        ItemName = itemName;
    }
}
