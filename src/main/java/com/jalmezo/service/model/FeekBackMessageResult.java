/*
 * Extends MessageResult with one feedback string, so the success flag and message travel with it.
 */
package com.jalmezo.service.model;

public class FeekBackMessageResult extends MessageResult {

    private String FeekBack;

    public FeekBackMessageResult() {

    }

    public String getFeekBack() {
        return FeekBack;
    }

    public void setFeekBack(String feekBack) {
        this.FeekBack = feekBack;
    }

}
