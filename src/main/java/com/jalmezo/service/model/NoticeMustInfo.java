/*
 * Pairs a notice guid string with an int read time. The time reads 0 until set, and this code does
 * not fix its unit.
 */
package com.jalmezo.service.model;

public class NoticeMustInfo {

    private String NoticeGuid;
    private int ReadTime;

    public String getNoticeGuid() {
        return NoticeGuid;
    }

    public void setNoticeGuid(String noticeGuid) {
        NoticeGuid = noticeGuid;
    }

    public int getReadTime() {
        return ReadTime;
    }

    public void setReadTime(int readTime) {
        ReadTime = readTime;
    }
}
