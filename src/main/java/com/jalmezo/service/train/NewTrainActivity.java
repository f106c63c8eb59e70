/*
 * Shows a web page given by the "url" and "title" intent extras and manages video fullscreen for
 * it. When the page's player asks for a custom view, the WebChromeClient moves that view into
 * video_fullView, hides the WebView and toolbar, requests landscape and sets window fullscreen
 * flags; onHideCustomView undoes each step. After every page load, the WebViewClient injects
 * BrowserJsInject's script so a known host's fullscreen button calls local_obj.playing(), which
 * toggles the window flags by the current orientation. Back first leaves a custom view, then goes
 * back in WebView history, then leaves the activity.
 */
package com.jalmezo.service.train;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalmezo.service.R;
import com.jalmezo.service.widget.activity.BaseActivity;

public class NewTrainActivity extends BaseActivity {
    private WebView webView;
    /**
     * Kept so hideCustomView can run the chrome client's hide logic from outside the WebView.
     */
    private WebChromeClient client = null;
    /**
     * Non-null exactly while a fullscreen video view is attached to video_fullView; inCustomView
     * and the show/hide callbacks rely on this.
     */
    private View xCustomView;
    private FrameLayout video_fullView;//全屏时视频加载view
    /**
     * Told when the shown view is removed, so the player learns fullscreen ended.
     */
    private WebChromeClient.CustomViewCallback xCustomViewCallback;
    private View toolbar_web;
    private ImageView imv_close;
    private TextView txt_title;

    //js全屏回调
    private class WebViewJavaScriptCallBack {
        /**
         * The base method does nothing; the instance below overrides it, and that instance is what
         * the page reaches as mobileCallBack.
         */
        @JavascriptInterface
        public void fullScreenChanged() {

        }
    }

    private final WebViewJavaScriptCallBack webViewJavaScriptCallBack = new WebViewJavaScriptCallBack() {
        @Override
        @JavascriptInterface
        public void fullScreenChanged() {
            super.fullScreenChanged();

            // The page calls this on the WebView's bridge thread; views change on the main thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toolbar tb = (Toolbar) findViewById(R.id.toolbar_web);
                    // Each call flips the toolbar between VISIBLE and GONE, so two calls restore
                    // it.
                    if (tb.getVisibility() == tb.VISIBLE) {
                        tb.setVisibility(tb.GONE);
                    } else {
                        tb.setVisibility(tb.VISIBLE);
                    }
                }
            });
        }
    };

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_train);

        webView = (WebView) findViewById(R.id.myWebview);
        video_fullView = (FrameLayout) findViewById(R.id.video_fullView);
        toolbar_web = findViewById(R.id.toolbar_web);
        txt_title = (TextView) findViewById(R.id.txt_title);

        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.requestFocus();
        webView.setHorizontalScrollBarEnabled(false);//水平不显示
        webView.setVerticalScrollBarEnabled(false);//垂直不显示
        webView.getSettings().setJavaScriptEnabled(true);
        // Exposes the toolbar toggle to page scripts under the name mobileCallBack.
        webView.addJavascriptInterface(webViewJavaScriptCallBack, "mobileCallBack");

        //注入的js通过 'local_obj' 调用 playing()
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void playing() {
                Log.i("video", "=======================");

                // Window flags are changed on the main thread, not on the bridge thread that calls
                // playing().
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Configuration.ORIENTATION_PORTRAIT and
                        // ActivityInfo.SCREEN_ORIENTATION_PORTRAIT both equal 1. A portrait
                        // configuration therefore adds the fullscreen flags, and any other
                        // orientation clears them.
                        if (NewTrainActivity.this.getResources().getConfiguration().orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                            NewTrainActivity.this.fullScreen();
                        } else {
                            NewTrainActivity.this.exitFullScreen();
                        }
                    }
                });
            }
        }, "local_obj");

        //设置可以支持缩放
        webView.getSettings().setSupportZoom(true);
        //设置出现缩放工具
        webView.getSettings().setBuiltInZoomControls(true);
        //自适应
        webView.getSettings().setUseWideViewPort(true);

        // Every load goes to the network instead of reusing cached content.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setSupportMultipleWindows(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setAllowFileAccess(true);

        webView.getSettings().setDomStorageEnabled(true);
        // The field initializer has already run, so webViewClient is non-null here.
        webView.setWebViewClient(webViewClient);
        client = new WebChromeClient() {
            //播放网络视频时全屏会被调用的方法
            @Override
            public void onShowCustomView(View view, int requestedOrientation, WebChromeClient.CustomViewCallback callback)

            {
                super.onShowCustomView(view, requestedOrientation, callback);
                // 0 is SCREEN_ORIENTATION_LANDSCAPE. onResume keeps it, because it forces portrait
                // only when landscape is not requested.
                NewTrainActivity.this.setRequestedOrientation(0);
                webView.setVisibility(View.INVISIBLE);
                // Only one custom view is kept: a second request is dismissed at once through its
                // own callback, and the first stays shown.
                if (xCustomView != null) {
                    callback.onCustomViewHidden();
                } else {
                    video_fullView.addView(view);
                    xCustomView = view;
                    xCustomViewCallback = callback;
                    video_fullView.setVisibility(View.VISIBLE);
                    toolbar_web.setVisibility(View.GONE);
                    fullScreen();
                }
            }

            //播放网络视频时全屏会被调用的方法
            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                // Same handling as the three-argument variant above, for the two-argument form.
                super.onShowCustomView(view, callback);
                // 如果一个视图已经存在，那么立刻终止
                NewTrainActivity.this.setRequestedOrientation(0);
                webView.setVisibility(View.INVISIBLE);
                if (xCustomView != null) {
                    callback.onCustomViewHidden();
                    return;
                } else {
                    video_fullView.addView(view);
                    xCustomView = view;
                    xCustomViewCallback = callback;
                    video_fullView.setVisibility(View.VISIBLE);
                    toolbar_web.setVisibility(View.GONE);
                    fullScreen();
                }
            }

            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
                // Nothing to undo when no custom view is shown, for example when hideCustomView is
                // called twice.
                if (xCustomView == null)
                    return;

                // 1 is SCREEN_ORIENTATION_PORTRAIT, reversing the landscape request made when the
                // view was shown.
                NewTrainActivity.this.setRequestedOrientation(1);
                xCustomView.setVisibility(View.GONE);
                video_fullView.removeView(xCustomView);
                // Cleared before the callback, so inCustomView reports false from then on.
                xCustomView = null;
                xCustomViewCallback.onCustomViewHidden();
                webView.setVisibility(View.VISIBLE);
                video_fullView.setVisibility(View.GONE);
                toolbar_web.setVisibility(View.VISIBLE);
                exitFullScreen();

            }

        };

        webView.setWebChromeClient(client);
        // Loads after both clients are attached, so the first page already goes through them.
        loadTrainUrl();
        this.initToolbarBtns();
    }

    private void fullScreen() {
        // 隐藏状态栏
        //定义全屏参数
        int flag = WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        //设置当前窗体为全屏显示
        getWindow().addFlags(flag);
    }

    private void exitFullScreen() {
        // 显示状态栏
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        // Clears only the fullscreen bit and leaves the other window flags as they were; NO_LIMITS
        // is removed separately below.
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(attrs);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    private void initToolbarBtns() {
        ImageView imv_before = (ImageView) findViewById(R.id.imv_before);//返回
        imv_close = (ImageView) findViewById(R.id.imv_close);//关闭

        imv_before.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes through onBackPressed, so it leaves fullscreen or goes back in history
                // before closing.
                onBackPressed();
            }
        });

        imv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the activity whatever the WebView history holds.
                finish();
            }
        });
    }

    private void loadTrainUrl() {
        String url = getIntent().getStringExtra("url");
        webView.loadUrl(url);
        // A missing title extra leaves whatever the layout's txt_title already shows.
        String title = getIntent().getStringExtra("title");
        if (title != null) {
            txt_title.setText(title);
        }
    }

    public boolean inCustomView() {
        return (xCustomView != null);
    }

    public void hideCustomView() {
        // client is set in onCreate, so from then on the chrome client's hide logic runs here.
        // Portrait is requested even if no view was shown.
        if (client != null)
            client.onHideCustomView();
        this.setRequestedOrientation(1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        video_fullView.removeAllViews();
        // The page is blanked before stopping and destroying the WebView, and the field is nulled
        // so onBackPressed can tell the WebView is gone.
        webView.loadUrl("about:blank");
        webView.stopLoading();
        webView.setWebChromeClient(null);
        webView.setWebViewClient(null);
        webView.destroy();
        webView = null;
    }

    @Override
    protected void onResume() {
        super.onResume();


        super.onResume();
        webView.onResume();
        webView.resumeTimers();
        // A landscape request made by onShowCustomView survives a pause; any other request becomes
        // portrait.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    protected void onPause() {
        super.onPause();

        webView.onPause();
        // pauseTimers pauses JavaScript timers for all WebViews in the process; onResume resumes
        // them.
        webView.pauseTimers();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        if (webView != null) {
            // Order matters: leave a fullscreen video first, then step back in page history, and
            // only then let the activity handle back.
            if (inCustomView())
                hideCustomView();
            else if (webView.canGoBack()) {
                webView.goBack();
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    private final WebViewClient webViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every link opens in this same WebView instead of an external browser.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The close button shows only when there is page history, since back alone would then
            // not leave the activity.
            if (webView != null && webView.canGoBack() && imv_close != null) {
                imv_close.setVisibility(View.VISIBLE);
            } else if (imv_close != null) {
                imv_close.setVisibility(View.INVISIBLE);
            }

            // Runs the injected script on each finished page. For hosts BrowserJsInject does not
            // know, the URL is just "javascript:" and adds no listener.
            view.loadUrl(BrowserJsInject.fullScreenByJs(url));
        }

    };
}
