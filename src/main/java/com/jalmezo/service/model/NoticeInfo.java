/*
 * Serializable notice with an ID, a title, a creation date string and a read count. Only the read
 * count has a setter, so it is the one field the app can change.
 */
package com.jalmezo.service.model;

import java.io.Serializable;

/**
 * 公告
 */
public class NoticeInfo implements Serializable {

    private String DocGuid;
    private String Title;
    private String CreateDate;
    private int ReadCount;

    public String getDocGuid() {
        return DocGuid;
    }

    public String getTitle() {
        return Title;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public int getReadCount() {
        return ReadCount;
    }

    public void setReadCount(int readCount) {
        this.ReadCount = readCount;
    }
}
