/*
 * Read-only flag for whether education access is allowed, plus its url.
 */
package com.jalmezo.service.model;

/**
 * 培训地址
 */
public class TrainAddress {

    private boolean AccessEdu;
    private String EduUrl;

    public boolean isAccessEdu() {
        return AccessEdu;
    }

    public String getEduUrl() {
        return EduUrl;
    }
}
