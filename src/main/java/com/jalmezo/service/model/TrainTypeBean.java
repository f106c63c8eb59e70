/*
 * Plain holder for one training material's id and name, both null until set through the setters.
 */
package com.jalmezo.service.model;

public class TrainTypeBean {

    /** 培训资料ID */
    private String DocGuid;

    /** 培训资料名称 */
    private String Name;

    public String getDocGuid() {
        return DocGuid;
    }

    public void setDocGuid(String docGuid) {
        DocGuid = docGuid;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

}
