/*
 * Base for single-object responses that ignores progress, where doInBackground returns false
 * unless overridden.
 */
package com.jalmezo.service.utils.http.listener;

import com.jalmezo.service.utils.http.BaseHttpUtils;

public abstract class ResponseModelListener implements BaseHttpUtils.ResponseListener {

    /**
     * Drops returnCode and forwards the rest to the abstract three-argument onPostResponse, so
     * subclasses implement only that one.
     */
    public void onPostResponse(int returnCode, Object object, String errorMsg, boolean isBackgroundSucceed) {
        onPostResponse(object, errorMsg, isBackgroundSucceed);
    }

    @Override
    public void onProgress(long writeByte, long total) {
    }

    public boolean doInBackground(Object t) {
        return false;
    }

    /**
     * 此处返回信息 代表后台执行成功 or 失败
     */
    public abstract void onPostResponse(Object object, String errorMsg, boolean isBackgroundSucceed);
}
