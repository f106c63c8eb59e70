/*
 * Base for callbacks on raw stream responses; it ignores progress, and subclasses process the
 * InputStream together with the success flag, then receive that step's boolean outcome.
 */
package com.jalmezo.service.utils.http.listener;

import com.jalmezo.service.utils.http.BaseHttpUtils;

import java.io.InputStream;

public abstract class ResponseFileListener implements BaseHttpUtils.ResponseListener {

    @Override
    public void onProgress(long writeByte, long total) {
    }

    /**
     * 在后台处理返回的信息
     * 如果返回为true 则onPostResponse里面的isBackgroundSucceed为true
     * 如果返回为false 则onPostResponse里面的isBackgroundSucceed为false
     */
    public abstract boolean doInBackground(InputStream inputStream, boolean isSuccess);

    /**
     * 此处返回信息 代表后台执行成功 or 失败
     */
    public abstract void onPostResponse(boolean isBackgroundSucceed);
}
