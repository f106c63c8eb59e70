/*
 * Base for message-only responses that ignores progress; doInBackground returns false unless
 * overridden, and onPostResponse receives the code and error text.
 */
package com.jalmezo.service.utils.http.listener;

import com.jalmezo.service.utils.http.BaseHttpUtils;

public abstract class ResponseMessageListener implements BaseHttpUtils.ResponseListener {

    @Override
    public void onProgress(long writeByte, long total) {
    }

    public boolean doInBackground(Object t) {
        return false;
    }

    /**
     * 此处返回信息 代表后台执行成功 or 失败
     */
    public abstract void onPostResponse(int returnCode, String errorMsg, boolean isBackgroundSucceed);
}
