/*
 * Pair of after-care order counters, unfinished and finished; each is a plain int that starts at 0
 * and has a getter and setter.
 */
package com.jalmezo.service.model;

public class AfterCareOrderCount {
    private int UnFinishedCount;
    private int FinishedCount;

    public int getUnFinishedCount() {
        return UnFinishedCount;
    }

    public void setUnFinishedCount(int unFinishedCount) {
        UnFinishedCount = unFinishedCount;
    }

    public int getFinishedCount() {
        return FinishedCount;
    }

    public void setFinishedCount(int finishedCount) {
        FinishedCount = finishedCount;
    }
}
