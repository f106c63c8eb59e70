/*
 * Holds four int order counts for grabbable, waiting, processing and finished orders, each reading
 * 0 until set. The class has no other behaviour, and no rule ties the counts to each other.
 */
package com.jalmezo.service.model;

public class OrderCount {
    /**
     * Plain ints with no bounds check, so any supplied value, including a negative one, is stored
     * as given.
     */
    private int GrabCount;
    private int WaitCount;
    private int ProcessingCount;
    private int FinshCount;


    public OrderCount() {
    }

    public int getGrabCount() {
        return GrabCount;
    }

    public void setGrabCount(int grabCount) {
        GrabCount = grabCount;
    }

    public int getWaitCount() {
        return WaitCount;
    }

    public void setWaitCount(int waitCount) {
        WaitCount = waitCount;
    }

    public int getProcessingCount() {
        return ProcessingCount;
    }

    public void setProcessingCount(int processingCount) {
        ProcessingCount = processingCount;
    }

    public int getFinshCount() {
        return FinshCount;
    }

    public void setFinshCount(int finshCount) {
        FinshCount = finshCount;
    }

}
