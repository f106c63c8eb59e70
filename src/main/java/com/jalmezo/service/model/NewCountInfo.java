/*
 * Holds three int counts and five boolean permission flags, the flags covering pick-up entry,
 * feedback, project entry, history search and order creation. Each count reads 0 and each flag
 * reads false until its setter runs. There is no logic beyond the plain getters and setters.
 */
package com.jalmezo.service.model;

public class NewCountInfo {

    /**
     * Counts default to 0, and nothing prevents a negative value from being stored.
     */
    private int TrainCount;
    private int WaitCount;
    private int NoticeCount;

    /**
     * The boolean accessors drop the Is prefix, so IsShowPickUp is reached through isShowPickUp
     * and setShowPickUp.
     */
    private boolean IsShowPickUp;       //发货单入口权限
    private boolean IsFeedBack;         //反馈权限
    private boolean IsShowProject;      //项目管理入口权限
    private boolean IsHistorySearch;    //历史记录查询权限
    private boolean IsCreateOrder;      //创建工单权限

    public boolean isFeedBack() {
        return IsFeedBack;
    }

    public void setFeedBack(boolean feedBack) {
        IsFeedBack = feedBack;
    }

    public boolean isShowPickUp() {
        return IsShowPickUp;
    }

    public void setShowPickUp(boolean showPickUp) {
        IsShowPickUp = showPickUp;
    }

    public boolean isShowProject() {
        return IsShowProject;
    }

    public void setShowProject(boolean showProject) {
        IsShowProject = showProject;
    }

    public boolean isHistorySearch() {
        return IsHistorySearch;
    }

    public void setHistorySearch(boolean historySearch) {
        IsHistorySearch = historySearch;
    }

    public boolean isCreateOrder() {
        return IsCreateOrder;
    }

    public void setCreateOrder(boolean createOrder) {
        IsCreateOrder = createOrder;
    }

    public int getTrainCount() {
        return TrainCount;
    }

    public void setTrainCount(int trainCount) {
        TrainCount = trainCount;
    }

    public int getWaitCount() {
        return WaitCount;
    }

    public void setWaitCount(int waitCount) {
        WaitCount = waitCount;
    }

    public int getNoticeCount() {
        return NoticeCount;
    }

    public void setNoticeCount(int noticeCount) {
        NoticeCount = noticeCount;
    }
}
