/*
 * Reuses WebViewActivity's page loading and back handling and adds a WebChromeClient, which must
 * come after super.onCreate because that call inflates the layout holding myWebView.
 */
package com.jalmezo.service.activity.share;

import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.jalmezo.service.R;

/**
 * 培训视频，传入url和title
 */
public class WebVideoActivity extends WebViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 网页中的视频需要WebChromeClient才能播放
        ((WebView) findViewById(R.id.myWebView)).setWebChromeClient(new WebChromeClient());
    }
}
