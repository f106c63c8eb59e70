/*
 * Shows a statistics page in a WebView whose address is first fetched from the server. With a
 * controller_name extra it builds a RequestUrl from controller_name and action_name with
 * setHttps(false) and API version 1.0 and calls getMirrorData; without it, it calls
 * getAmountAddress. Both requests report to the same listener, which loads the returned URL or
 * shows a toast when there is none.
 */
package com.jalmezo.service.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jalmezo.service.R;
import com.jalmezo.service.model.AmountAddressBean;
import com.jalmezo.service.utils.StringUtil;
import com.jalmezo.service.utils.ToastUtil;
import com.jalmezo.service.utils.http.MyHttpUtils;
import com.jalmezo.service.utils.http.RequestUrl;
import com.jalmezo.service.utils.http.listener.ResponseModelListener;
import com.jalmezo.service.widget.activity.MyTitleActivity;

/**
 * 工单统计：地址由服务器给出。我的页面的统计项传入title_name、action_name、controller_name，
 * 统计按钮不传，使用Employee/GetOrderAnalysisUrl
 */
public class AmountOrderActivity extends MyTitleActivity {

    private WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_amount_order);
        webView = (WebView) findViewById(R.id.myWebView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to a browser.
        webView.setWebViewClient(new WebViewClient());

        String title = getIntent().getStringExtra("title_name");
        // A null or empty title_name falls back to the default title.
        setTitleBarTitleText(StringUtil.isNullOrEmpty(title) ? "工单统计" : title);

        ResponseModelListener listener = new ResponseModelListener() {
            @Override
            public void onPostResponse(Object model, String message, boolean isBackgroundSucceed) {
                hideProgressDialog();
                // The shared listener casts the model to AmountAddressBean for both request types;
                // a null model or an empty URL leads to the toast.
                AmountAddressBean bean = (AmountAddressBean) model;
                if (bean != null && !StringUtil.isNullOrEmpty(bean.getUrl())) {
                    webView.loadUrl(bean.getUrl());
                } else {
                    ToastUtil.show(AmountOrderActivity.this, "暂无统计页面");
                }
            }

            @Override
            public void onPostFailure(int returnCode, String message) {
                hideProgressDialog();
                ToastUtil.showError(AmountOrderActivity.this, returnCode, message, "获取统计页面出错");
            }
        };

        // Shown once before either request; both callbacks hide it.
        showProgressDialog();
        String controllerName = getIntent().getStringExtra("controller_name");
        if (StringUtil.isNullOrEmpty(controllerName)) {
            MyHttpUtils.getInstance().getAmountAddress(this, listener);
        } else {
            RequestUrl requestUrl = new RequestUrl(this);
            requestUrl.setHttps(false);
            requestUrl.setControlName(controllerName);
            requestUrl.setActionName(getIntent().getStringExtra("action_name"));
            requestUrl.setApiVersion("1.0");
            MyHttpUtils.getInstance().getMirrorData(this, requestUrl, listener);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first walks the WebView's page history and leaves the screen only when no earlier
        // page remains.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
