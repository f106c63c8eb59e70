/*
 * Read-only training item: GUID, title, publish date string, and two integers, study time and
 * train count, each with a getter.
 */
package com.jalmezo.service.model;

/**
 * 培训条目
 */
public class TrainItemBean {

    private String DocGuid;
    private String Title;
    private String PublishedOn;
    private int StudyTime;
    private int TrainCount;

    public String getDocGuid() {
        return DocGuid;
    }

    public String getTitle() {
        return Title;
    }

    public String getPublishedOn() {
        return PublishedOn;
    }

    public int getStudyTime() {
        return StudyTime;
    }

    public int getTrainCount() {
        return TrainCount;
    }
}
