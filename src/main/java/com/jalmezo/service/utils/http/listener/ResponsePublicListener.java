/*
 * Shared base for responses that ignores progress and reports the object, the error text and the
 * background result.
 */
package com.jalmezo.service.utils.http.listener;

import com.jalmezo.service.utils.http.BaseHttpUtils;

/**
 * 功能描述: 公共类
 */

public abstract class ResponsePublicListener implements BaseHttpUtils.ResponseListener {

    @Override
    public void onProgress(long writeByte, long total) {
    }

    public abstract void onPostResponse(Object object, String errorMsg, boolean isBackgroundSucceed);
}
