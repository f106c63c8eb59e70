/*
 * Maps a service brand's id and name to the FinalDb table Brand, with a many-to-one link to a
 * RepairAccreditType row.
 */
package com.jalmezo.service.model.db;

import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.ManyToOne;
import net.tsz.afinal.annotation.sqlite.Table;

@Table(name = "Brand")
public class Brand {

    /**
     * Table key for FinalDb; it is 0 until set or loaded.
     */
    @Id
    private int id;

    /** 服务品牌ID */
    private String BrandGuid;

    /**
     * FinalDb stores this link in the parentId column of Brand, so many Brand rows can point to
     * one RepairAccreditType.
     */
    @ManyToOne(column = "parentId")
    private RepairAccreditType accreditType;

    /** 服务品牌名称 */
    private String BrandName;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public RepairAccreditType getAccreditType() {
        return accreditType;
    }

    public void setAccreditType(RepairAccreditType accreditType) {
        this.accreditType = accreditType;
    }

    public String getBrandGuid() {
        return BrandGuid;
    }

    public void setBrandGuid(String brandGuid) {
        BrandGuid = brandGuid;
    }

    public String getBrandName() {
        return BrandName;
    }

    public void setBrandName(String brandName) {
        BrandName = brandName;
    }
}
