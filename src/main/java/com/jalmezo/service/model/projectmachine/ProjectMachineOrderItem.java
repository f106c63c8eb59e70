/*
 * Holds one retail order attached to a project installation: its Guid, number and address, plus
 * the products on it. It is Serializable, so it can be passed whole when ProjectProductBean allows
 * it.
 */
package com.jalmezo.service.model.projectmachine;

import com.jalmezo.service.model.orderfinish.ProjectProductBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 *  项目安装的零售订单列表
实体类
 */

public class ProjectMachineOrderItem  implements Serializable {


    /**
     * 地址
     */
    private String Address;

    /**
     * Null until set, because neither constructor fills it.
     */
    private ArrayList<ProjectProductBean> Products;

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }


    /**
     * 零售订单Guid
     */
    private String DocGuid;
    /**
     * 零售订单编号
     */
    private String DocNo;


    public ArrayList<ProjectProductBean> getProducts() {
        return Products;
    }

    public void setProducts(ArrayList<ProjectProductBean> products) {
        Products = products;
    }

    public ProjectMachineOrderItem() {

    }

    /**
     * Sets only the two order identifiers and leaves Address and Products null.
     */
    public ProjectMachineOrderItem(String docGuid, String docNo) {
        DocGuid = docGuid;
        DocNo = docNo;
    }

    /**
     * 零售订单Guid
     */
    public String getDocGuid() {
        return DocGuid;
    }

    public void setDocGuid(String docGuid) {
        DocGuid = docGuid;
    }

    /**
     * 零售订单编号
     */
    public String getDocNo() {
        return DocNo;
    }

    public void setDocNo(String docNo) {
        DocNo = docNo;
    }
}
