/*
 * Shows a training document in a WebView and, for required courses, makes the trainee wait a set
 * study time before reporting completion to the server. onCreate reads the course type, document
 * id and study time from the launching intent, configures the page and starts loading it. The
 * first onPageFinished callback starts a once-per-second Handler countdown over the shared seconds
 * field, which enables the finish button when it ends. Clicking finish posts the employee and
 * document ids through MyHttpUtils and, when the response parses, hides the button and sets
 * RESULT_OK. onDestroy cancels pending ticks and tears down the WebView.
 */
package com.jalmezo.service.train;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;
import com.jalmezo.service.Config;
import com.jalmezo.service.R;
import com.jalmezo.service.utils.ToastUtil;
import com.jalmezo.service.utils.http.MyHttpUtils;
import com.jalmezo.service.utils.http.RequestUrl;
import com.jalmezo.service.utils.http.listener.ResponseModelListener;
import com.jalmezo.service.widget.activity.MyTitleActivity;
import com.jalmezo.service.widget.dialog.MyAlertDialog;

public class TrainViewActivity extends MyTitleActivity {

    @BindView(R.id.myWebview)
    WebView webView;
    @BindView(R.id.btnFinish)
    Button btnFinish;
    @BindView(R.id.viewFinishTrain)
    RelativeLayout viewFinishTrain;

    @BindView(R.id.lblProductType)
    TextView lblProductType;
    @BindView(R.id.lineView)
    View lineView;
    /**
     * Makes the countdown start only on the first finished page load; later loads, such as links
     * followed inside the WebView, do not restart it.
     */
    boolean loadFinished;
    String docGuid;

    /**
     * Remaining seconds of the countdown. It is set from studyTime when the page first finishes
     * loading and decremented by mHandler; the home button sets it to 0.
     */
    int seconds;
    /**
     * Required study time from the StudyTime extra. It stays 0 when the extra is absent or the
     * required-course branch is skipped, and then the first tick enables the button at once.
     */
    int studyTime;

    // Counts down the required study time once per second, then enables the finish button
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each tick reschedules itself while more than one second remains. With studyTime 3
            // the ticks show 2, then 1, and the third tick finds 1 and enables the button, so the
            // button turns on about three seconds after the load.
            if (seconds > 1) {
                mHandler.sendEmptyMessageDelayed(0, 1000);
                seconds--;
                btnFinish.setText("需要培训时间：" + seconds + "秒");
            } else {
                btnFinish.setEnabled(true);
                btnFinish.setText("完成培训");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_view);
        ButterKnife.bind(this);
        // A missing Type extra defaults to 1, the required-course branch; every other value takes
        // the other-courses branch, which hides the product label, divider and finish button.
        int type = getIntent().getIntExtra("Type", 1);
        docGuid=getIntent().getStringExtra("DocGuid");

        if (type == 1) {
            setTitleBarTitleText("必修课程");
            int trainCount = getIntent().getIntExtra("TrainCount", 0);
            // With TrainCount 1 only the finish button is hidden. studyTime stays 0, so the
            // countdown still runs on the hidden button and enables it after one tick.
            if (trainCount == 1) {
                btnFinish.setVisibility(View.GONE);
            } else {
                String productTypeName = getIntent().getStringExtra("ProductTypeName");
                lblProductType.setText(productTypeName);
                studyTime = getIntent().getIntExtra("StudyTime", 0);
                btnFinish.setText("需要培训时间：" + studyTime + "秒");
            }
        } else {
            setTitleBarTitleText("其它课程");
            lblProductType.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
            btnFinish.setVisibility(View.GONE);
        }


        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load each navigated URL itself instead of
                // handing it to another app.
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Closes the progress dialog opened just before loadUrl in onCreate.
                hideProgressDialog();

                if (!loadFinished) {
                    loadFinished = true;
                    seconds = studyTime;
                    mHandler.sendEmptyMessageDelayed(0, 1000);
                }
            }
        });
        webView.setClickable(true);
        initWebViewSettings();
        showProgressDialog();
        // The page URL depends on both the app's develop type setting and docGuid.
        webView.loadUrl(Config.getTrainUrl(getApp().getkDevelopType(),docGuid));
    }

    private void initWebViewSettings() {
        WebSettings webSetting = webView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setAllowFileAccess(true);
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
        // LOAD_NO_CACHE makes each load fetch from the network, even though the app cache and
        // storage options above are enabled.
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Zeroing seconds makes the next pending tick take the else branch, which enables the
            // button and stops the rescheduling.
            seconds=0;
        }
        return super.onOptionsItemSelected(item);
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
        // Drops any queued countdown tick so handleMessage no longer updates the button after the
        // activity is gone.
        mHandler.removeCallbacksAndMessages(null);

        if (webView != null) {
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

    @OnClick(R.id.btnFinish)
    public void onFinishClicked(View view) {
        showProgressDialog("提交中...");
        RequestUrl request = new RequestUrl(this);
        request.setHttps(false);
        request.setControlName("Train");
        request.setActionName("FinishTrain");
        request.setApiVersion("1.0");
        // The server records the completion under the current user id and the document id read in
        // onCreate.
        request.put("employeeID", getApp().getUserInfo().getUserId());
        request.put("trainItemGuid",docGuid);

        MyHttpUtils.getInstance().finishTrain(this, request, new ResponseModelListener() {
            @Override()
            public void onPostResponse(Object model, String message, boolean isBackgroundSucceed) {
                hideProgressDialog();
                try {
                    // The model is parsed as a numeric string. A positive value shows the server
                    // message in a dialog whose OK button closes the activity; otherwise the
                    // finish overlay is shown. A non-String or non-numeric model throws, is caught
                    // below, and leaves the button visible and the result unset.
                    if (Integer.parseInt((String) model) > 0) {
                        new MyAlertDialog.Builder(TrainViewActivity.this).setMessage(message)
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finishAnimate();
                                    }
                                })
                                .setTitle("提示")
                                .setIcon(android.R.drawable.ic_dialog_info).create().show();
                    } else {
                        viewFinishTrain.setVisibility(View.VISIBLE);
                    }
                    // Both outcomes hide the button so completion cannot be submitted twice.
                    // RESULT_OK tells the caller the training was recorded.
                    btnFinish.setVisibility(View.GONE);
                    setResult(RESULT_OK);
                } catch (Exception e) {
                    showMsg("提交完成培训信息出错");
                }
            }

            @Override
            public void onPostFailure(final int returnCode, final String errorMessage) {
                hideProgressDialog();
                ToastUtil.showError(TrainViewActivity.this, returnCode, errorMessage, "提交完成培训信息出错");
            }
        });
    }

    @OnClick(R.id.btnClose)
    public void closeClicked(View view) {
        // The close button on the finish overlay hides the overlay and leaves the activity.
        viewFinishTrain.setVisibility(View.GONE);
        finishAnimate();
    }
}
