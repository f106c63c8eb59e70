/*
 * Shows a questionnaire web page and decides how the screen is left. The page address and the
 * title come from the starting intent. The 关闭 menu item, the back key once web history runs out,
 * and btnHasQuestion all end in onClick. That method either closes with RESULT_OK or, when the
 * closable extra is false, fetches a questionnaire for the current GPS coordinates and returns it
 * as JSON.
 */
package com.jalmezo.service.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import com.umeng.analytics.MobclickAgent;
import com.jalmezo.service.R;
import com.jalmezo.service.model.JavaInterface;
import com.jalmezo.service.model.QuestionaireBean;
import com.jalmezo.service.service.GpsService;
import com.jalmezo.service.utils.GsonUtil;
import com.jalmezo.service.utils.ToastUtil;
import com.jalmezo.service.utils.http.MyHttpUtils;
import com.jalmezo.service.utils.http.listener.ResponseModelListener;
import com.jalmezo.service.widget.activity.MyTitleActivity;

/**
 * 问卷调查
 *
 */

public class QuestionaireActivity extends MyTitleActivity {
    private WebView webView;
    private LinearLayout loadingLinear=null;
    private boolean paused;
    private boolean first = true;

    private Button btnHasQuestion;

    /**
     * Intent extra keys read in onCreate and onClick.
     */
    private static final String URL="url";
    private static final String Title="title";
    private static final String CAN_CLOSE ="closable";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_questionaire);

        String url=getIntent().getStringExtra(URL);
        String title=getIntent().getStringExtra(Title);
        setTitleBarTitleText(title);

        webView=(WebView) findViewById(R.id.myWebview);
        btnHasQuestion=(Button)findViewById(R.id.btnHasQuestion);

        WebSettings webSettings=webView.getSettings();

        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Exposes a JavaInterface bound to this activity to the page's scripts under the name
        // android.
        webView.addJavascriptInterface(new JavaInterface(this),"android");
        webView.setWebViewClient(new WebViewClient(){//WebViewClient帮助WebView去处理一些页面控制和请求通知
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                return false;//返回false,意味着请求过程里,不管有多少次的跳转请求,都会直接发送

            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // onPageFinished is delivered on the main thread after onCreate returns, and by
                // then loadingLinear has been assigned below.
                hideProgressDialog();
                findViewById(R.id.linear_web).setVisibility(View.VISIBLE);
                loadingLinear.setVisibility(View.GONE);
            }
        });
        showProgressDialog();
        webView.loadUrl(url);
        loadingLinear=(LinearLayout)findViewById(R.id.linear_loading);
        loadingLinear.setVisibility(View.VISIBLE);

        webView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        // Hides the up arrow, so the close action and the back key are the ways out.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        btnHasQuestion.setOnClickListener(this);
    }
    //region 菜单按钮
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        int id = 1;
        int order = Menu.NONE;
        String title = "关闭";
        MenuItemCompat.setShowAsAction(menu.add(Menu.NONE, id, order, title).setTitle(title),
                MenuItemCompat.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean b = true;
        int id = item.getItemId();

        switch (id) {
            case 1:{
                // Reuses the button's click handling, so the menu item, the back key and the
                // button behave the same.
                btnHasQuestion.performClick();
                break;
            }
            default:
                b = super.onOptionsItemSelected(item);
                break;
        }
        return b;
    }
    //endregion
    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.btnHasQuestion){
            //如果可以关闭就关闭，否则获取问卷并返回给上一页面
            boolean canClose=getIntent().getBooleanExtra(CAN_CLOSE,true);
            if (canClose){
                setResult(RESULT_OK);
                finish();
            }
            else {
                // Coordinates come from GpsService's static getters and are sent as decimal
                // strings.
                final double latitude= GpsService.getLatitude();
                final double longitude=GpsService.getLongitude();
                MyHttpUtils.getInstance().getQuestionaire(this, latitude+"", longitude +"", new ResponseModelListener() {
                    @Override
                    public void onPostResponse(Object model, String message, boolean byNetCaching) {
                        QuestionaireBean questionaireBean=(QuestionaireBean)model;
                        Intent intent=new Intent();
                        // The questionnaire model is converted to JSON under the questionaire
                        // extra for the caller to read.
                        intent.putExtra("questionaire", GsonUtil.toJson(questionaireBean));
                        setResult(RESULT_OK,intent);
                        finish();
                    }

                    @Override
                    public void onPostFailure(int returnCode, String errorMessage) {
                        // On failure the error is shown and the screen stays open with no result
                        // set.
                        ToastUtil.show(QuestionaireActivity.this,errorMessage);
                    }
                });
            }
        }

    }
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        if (paused) {
            paused = false;

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
        MobclickAgent.onPause(this);
    }
    @Override
    public void onBackPressed() {
        // Back first steps through the WebView's own history, and only at its first page does it
        // act like the close button.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            btnHasQuestion.performClick();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // Teardown stops loading, pauses the view (available from Honeycomb), clears the cache
            // including disk files, clears form data, detaches child views and then destroys the
            // WebView.
            webView.stopLoading();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                webView.onPause();
            }

            webView.clearCache(true);
            webView.clearFormData();
            webView.removeAllViews();
            webView.destroy();
        }
    }
}
