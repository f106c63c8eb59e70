/*
 * Holds one spare part used on a project-machine order: its Guid, name, number, quantity, unit
 * price and remark.
 */
package com.jalmezo.service.model.projectmachine;

/**
 *  工程机工单关联的所使用的零配件信息
 */

public class ProjectPartInfo {
    /**
     *  零配件Guid
     */
    private String PartGuid;
    /**
     * 零配件名称
     */
    private String PartName;
    /**
     * 零配件编号
     */
    private String PartNum;
    /**
     * 零配件数量
     */
    private Integer QTY;
    /**
     * 零配件单价
     */
    private Double Price;
    /**
     *  零配件备注
     */
    private String Remark;

    public String getPartGuid() {
        return PartGuid;
    }

    public void setPartGuid(String partGuid) {
        PartGuid = partGuid;
    }

    public String getPartName() {
        return PartName;
    }

    public void setPartName(String partName) {
        PartName = partName;
    }

    public String getPartNum() {
        return PartNum;
    }

    public void setPartNum(String partNum) {
        PartNum = partNum;
    }

    /**
     * The quantity and price are boxed types, so either can be null. Unboxing a null into an int
     * or double throws NullPointerException. The class is not Serializable.
     */
    public Integer getQTY() {
        return QTY;
    }

    public void setQTY(Integer QTY) {
        this.QTY = QTY;
    }

    public Double getPrice() {
        return Price;
    }

    public void setPrice(Double price) {
        Price = price;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }
}
