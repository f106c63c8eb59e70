/*
 * Loads the url extra into a WebView with JavaScript and DOM storage enabled and titles the screen
 * from the title extra. Back steps through the page history before closing the screen;
 * WebVideoActivity builds on this class.
 */
package com.jalmezo.service.activity.share;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalmezo.service.R;
import com.jalmezo.service.widget.activity.MyTitleActivity;

/**
 * 网页显示，传入url和title
 */
public class WebViewActivity extends MyTitleActivity {

    private WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        webView = (WebView) findViewById(R.id.myWebView);
        setTitleBarTitleText(getIntent().getStringExtra("title"));

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // 链接在本页面内打开
        webView.setWebViewClient(new WebViewClient());
        // ListLinkActivity passes an empty string when a link has no URL.
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        // Only when the WebView has no earlier page does back close the screen.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
