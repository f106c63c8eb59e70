/*
 * Gives JavaScript in a WebView one callable method, which marks the held activity's result as OK
 * and closes that activity.
 */
package com.jalmezo.service.model;

import android.app.Activity;
import android.webkit.JavascriptInterface;

public class JavaInterface {

    private Activity mContext;

    public JavaInterface(Activity c) {
        mContext = c;
    }

    /**
     * 提供方法给html的js调用的java 方法
     * 关闭当前窗口
     */
    @JavascriptInterface
    public void finishSubmit() {
        // The result is set before finish so that it is already in place when the activity closes.
        mContext.setResult(Activity.RESULT_OK);
        mContext.finish();
    }


}
