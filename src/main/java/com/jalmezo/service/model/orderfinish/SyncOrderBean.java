/*
 * Groups offline-synced orders into four lists of service, app, photo and used-part records. Each
 * getter returns the held list itself, and any of them may be null.
 */
package com.jalmezo.service.model.orderfinish;

import java.util.ArrayList;

/**
 * 离线同步的处理中工单
 */
public class SyncOrderBean {

    private ArrayList<IServiceBean> Service;
    private ArrayList<IAppBean> App;
    private ArrayList<IPhotoInfo> Photo;
    private ArrayList<IUsedPartInfo> Part;

    public ArrayList<IServiceBean> getService() {
        return Service;
    }

    public ArrayList<IAppBean> getApp() {
        return App;
    }

    public ArrayList<IPhotoInfo> getPhoto() {
        return Photo;
    }

    public ArrayList<IUsedPartInfo> getPart() {
        return Part;
    }
}
