/*
 * Shows one notice as a web page. The notice arrives as a Serializable extra under P_NOTICE. Its
 * Guid and the app's development type build the URL through Config.getNoticeUrl, and a read report
 * is sent when the notice is still unread. The WebViewClient keeps links inside the view, sends
 * links ending in ".pdf" to PdfActivity and shows a progress dialog during loads. After each page
 * or error it updates the close button to match the back history. Back steps through web history
 * before leaving, the close button finishes at once, and onDestroy tears the WebView down.
 */
package com.jalmezo.service.notice;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.jalmezo.service.Config;
import com.jalmezo.service.R;
import com.jalmezo.service.model.NoticeInfo;
import com.jalmezo.service.utils.MyLog;
import com.jalmezo.service.utils.http.MyHttpUtils;
import com.jalmezo.service.utils.http.RequestUrl;
import com.jalmezo.service.utils.http.listener.ResponseMessageListener;
import com.jalmezo.service.widget.activity.BaseActivity;

/**
 * 公告详情
 */

public class NoticeDetailWebActivity extends BaseActivity {

    private WebView webView;

    private NoticeInfo noticeInfo;

    /**
     * Must match the literal "Notice" that NoticeActivity uses in putExtra.
     */
    public static final String P_NOTICE = "Notice";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_detail_web);
        initToolbar();
        noticeInfo = (NoticeInfo) getIntent().getSerializableExtra(P_NOTICE);
        webView = (WebView) findViewById(R.id.myWebview);
        // Without a notice, nothing is loaded and no read report is sent.
        if (noticeInfo != null) {
            webView.loadUrl(Config.getNoticeUrl(getApp().getkDevelopType(), String.valueOf(noticeInfo.getDocGuid())));
            setRead();
        }
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        webView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        webView.setWebViewClient(client);
        webView.setClickable(true);
        initWebViewSettings();
    }

    private void initWebViewSettings() {
        WebSettings webSetting = webView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        // Blocks file-system access from page content.
        webSetting.setAllowFileAccess(false);
        webSetting.setSupportZoom(true);
        webSetting.setBuiltInZoomControls(true);
        webSetting.setSupportMultipleWindows(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setAppCacheEnabled(true);
        webSetting.setDatabaseEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setGeolocationEnabled(true);
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Pages are fetched from the network each time rather than taken from cache.
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
    }

    /**
     * Set by onReceivedError and cleared at the end of each onPageFinished.
     */
    boolean isError = false;

    private WebViewClient client = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                // The match is case-sensitive, so ".PDF" stays in the WebView. Returning true
                // stops the WebView from loading the PDF itself.
                if (url.endsWith(".pdf")) {
                    Intent intent = new Intent(NoticeDetailWebActivity.this, PdfActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                    return true;
                }
            } catch (Exception e) {
                // If starting PdfActivity throws, control falls through and the URL loads in the
                // WebView.
                e.printStackTrace();
            }
            // Every other link loads in this same view, which builds the history that back and
            // close rely on.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            try {
                showProgressDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Whether or not an error occurred, the close button is re-evaluated once a page
            // finishes.
            if (!isError) {
                checkBackBtnNeedShow();
            }
            if (isError) {
                checkBackBtnNeedShow();
            }
            // Resets the flag so the next page starts without an error mark.
            isError = false;
            try {
                hideProgressDialog();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            isError = true;
            checkBackBtnNeedShow();
        }

    };

    /**
     * Called after page loads, on errors, and whenever back history may have changed.
     */
    private void checkBackBtnNeedShow() {
        if (webView != null) {
            // 能后退时才显示关闭按钮
            findViewById(R.id.imv_close).setVisibility(webView.canGoBack() ? View.VISIBLE : View.INVISIBLE);
        }
    }

    private void initToolbar() {
        ((TextView) findViewById(R.id.txt_title)).setText("公告详情");

        // Goes through onBackPressed, so it steps back in web history first. The close button
        // below finishes regardless of history.
        findViewById(R.id.imv_before).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.imv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // For example, after following two links, back returns twice through history and the third
        // press leaves the screen.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    private void setRead() {
        // Only an unread notice is reported. The response and the failure are both ignored, so a
        // failed report leaves the server unchanged with no message shown.
        if (noticeInfo.getReadCount() == 0) {
            RequestUrl request = new RequestUrl(this);
            request.setHttps(false);
            request.setControlName("Notice");
            request.setActionName("SetReaded");
            request.setApiVersion("1.0");

            request.put("docGuid", noticeInfo.getDocGuid());
            request.put("employeeID", getApp().getUserInfo().getUserId());
            MyHttpUtils.getInstance().setNoticeRead(this, request, new ResponseMessageListener() {
                @Override
                public void onPostResponse(int returnCode, String message, boolean isBackgroundSucceed) {
                }

                @Override
                public void onPostFailure(int returnCode, String errorMessage) {
                }
            });
        } else {
            MyLog.i(this, "noticeInfo.getReadCount():" + noticeInfo.getReadCount());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.stopLoading();
            // WebView.onPause exists only from API level 11.
            if (Build.VERSION.SDK_INT >= 11) {
                webView.onPause();
            }
            // Passing true also clears the disk cache, not just memory.
            webView.clearCache(true);
            webView.clearFormData();
            webView.removeAllViews();
            // Called last, after loading stops and state is cleared; the WebView cannot be used
            // after this.
            webView.destroy();
        }
    }

}
