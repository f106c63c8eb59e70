package com.jalmezo.service.model;

import java.io.Serializable;

/**
 * 产品信息
 */
public class ProductListItem implements Serializable {

    /**
     * @return the productType
     */
    public String getProductType() {
        return ProductType;
    }


    /**
     * @param productType the productType to set
     */
    public void setProductType(String productType) {
        ProductType = productType;
    }


    /**
     * Fixed serial id. Changing it stops earlier serialized ProductListItem data from being read
     * back. Keeping it lets compatible field changes still deserialize.
     */
    private static final long serialVersionUID = -1637306980521446408L;
    /**
     * All fields are Strings and stay null until set.
     */
    private String ProductType;

    /**
     * @return the agreeType
     */
    public String getAgreeType() {
        return AgreeType;
    }


    /**
     * @param agreeType the agreeType to set
     */
    public void setAgreeType(String agreeType) {
        AgreeType = agreeType;
    }


    /**
     * @return the agreeTypeGuid
     */
    public String getAgreeTypeGuid() {
        return AgreeTypeGuid;
    }


    /**
     * @param agreeTypeGuid the agreeTypeGuid to set
     */
    public void setAgreeTypeGuid(String agreeTypeGuid) {
        AgreeTypeGuid = agreeTypeGuid;
    }

    /**
     * AgreeType holds a display value and AgreeTypeGuid its id. They are set separately and
     * nothing here keeps them consistent.
     */
    private String AgreeType;
    private String AgreeTypeGuid;
    /**
     * 产品Guid
     */
    private String DocGuid;

    /**
     * 产品名称
     */
    private String Name;

    /**
     * GS说明
     */
    private String SPECS;


    /**
     * @return the docGuid
     */
    public String getDocGuid() {
        return DocGuid;
    }


    /**
     * @param docGuid the docGuid to set
     */
    public void setDocGuid(String docGuid) {
        DocGuid = docGuid;
    }


    /**
     * @return the name
     */
    public String getName() {
        return Name;
    }


    /**
     * @param name the name to set
     */
    public void setName(String name) {
        Name = name;
    }


    /**
     * @return the sPECS
     */
    public String getSPECS() {
        return SPECS;
    }


    /**
     * @param sPECS the sPECS to set
     */
    public void setSPECS(String sPECS) {
        SPECS = sPECS;
    }

}
