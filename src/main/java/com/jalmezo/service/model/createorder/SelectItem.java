/*
 * Serializable id and name pair for one option in a selection list; both start null and change
 * only through the setters.
 */
package com.jalmezo.service.model.createorder;

import java.io.Serializable;

/**
 * 选择项
 * 
 */
public class SelectItem implements Serializable {

    /** 唯一ID */
    private String DocGuid;

    /** 名称 */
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
