/*
 * Displays a notice page identified by a GUID in a WebView and keeps the user on it until a
 * countdown ends; after that, a read button reports the notice as read to the server and closes
 * the screen. The intent supplies the GUID and the countdown length in seconds. The first
 * successful page load reveals the button and starts the countdown, which MyHandler drives by
 * reposting a message each second. Pausing cancels pending ticks, and resuming restarts from the
 * seconds saved in time. PDF links open in PdfActivity, and back walks the web history before
 * anything else.
 */
package com.jalmezo.service.notice;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.jalmezo.service.App;
import com.jalmezo.service.Config;
import com.jalmezo.service.utils.ToastUtil;
import com.jalmezo.service.utils.http.MyHttpUtils;
import com.jalmezo.service.utils.http.RequestUrl;
import com.jalmezo.service.utils.http.listener.ResponseMessageListener;
import com.jalmezo.service.widget.activity.MyTitleActivity;

import java.lang.ref.WeakReference;

public class OutterNoticeActivity extends MyTitleActivity {
    private WebView webView;
    private Button btnHasRead;
    private boolean paused;
    /**
     * Countdown seconds remaining; it starts from the P_TIME extra and is rewritten on each tick,
     * so a resume continues where the pause stopped.
     */
    private int time=0;
    public static final String P_TIME="time";
    public static final String P_GUID="GUID";
    private String guid="";
    /**
     * Set only when a GUID was supplied, so the layout changes in onPageSuccess and onPageFailure
     * happen only for a notice load.
     */
    private LinearLayout loadingLinear = null;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.jalmezo.service.R.layout.activity_outter_notice);
        setTitleBarTitleText("公告通知");
        // Created before any page can finish loading, since onPageSuccess posts the first
        // countdown message through it.
        handler= new MyHandler(this);
        webView=(WebView)findViewById(com.jalmezo.service.R.id.myWebview);
        btnHasRead=(Button)findViewById(com.jalmezo.service.R.id.btnHasRead);
        guid=getIntent().getStringExtra(P_GUID);
        time=getIntent().getIntExtra(P_TIME,0);
        // With a null or empty GUID nothing is loaded and loadingLinear stays null, so
        // onPageSuccess never runs from a load and the read button is never revealed.
        if(guid!=null&&guid.length()>0) {
            webView.loadUrl(Config.getNoticeUrl(App.getSuperContext().getkDevelopType(),String.valueOf(guid)));
            loadingLinear = (LinearLayout) findViewById(com.jalmezo.service.R.id.linear_loading);
            loadingLinear.setVisibility(View.VISIBLE);
        }
        webView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        webView.setWebViewClient(client);
        webView.setClickable(true);
        initWebViewSettings();
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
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
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSetting.setUseWideViewPort(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
    }
    private void setRead(){
        RequestUrl request=new RequestUrl(this);
        request.setHttps(false);
        request.setControlName("Notice");
        request.setActionName("SetReaded");
        request.setApiVersion("1.0");
        // Falls back to the intent extra when the field is null, and the request then carries that
        // value as docGuid.
        if(guid==null){
            guid=getIntent().getStringExtra(P_GUID);
        }
        request.put("docGuid",guid);
        request.put("employeeID",App.getSuperContext().getUserInfo().getUserId());
        // Any response closes the screen, whatever its code. A failure only shows the message and
        // leaves the button enabled, so the user can tap it again.
        MyHttpUtils.getInstance().setNoticeRead(this, request, new ResponseMessageListener() {
            @Override
            public void onPostResponse(int code, String json, boolean isBack) {
                finish();
            }
            @Override
            public void onPostFailure(int code, String json) {
                ToastUtil.show(OutterNoticeActivity.this,json);
            }
        });

    }

    private WebViewClient client = new WebViewClient(){

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                // A PDF link starts PdfActivity with the link as the "url" extra and keeps the
                // current page. Any other link, or an exception here, loads in this WebView, which
                // adds to its back history.
                if (url.endsWith(".pdf")) {
                    Intent intent = new Intent(OutterNoticeActivity.this, PdfActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                    return true;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            try {
                showProgressDialog();
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // isError is set by onReceivedError during the load and cleared below, so the next
            // page is judged on its own.
            if(!isError){
                onPageSuccess();
            }
            if(isError){
                onPageFailure();
            }
            isError = false;
            try {
                hideProgressDialog();
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            isError = true;
            onPageFailure();
        }
    };

    private MyHandler handler=null;

    /**
     * 倒计时：msg.what 为剩余毫秒数，每秒递减，结束后启用"已读"按钮
     */
    private static class MyHandler extends Handler{
        private WeakReference<OutterNoticeActivity> wact;
        public MyHandler(OutterNoticeActivity activity){
            wact=new WeakReference<>(activity);
        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The weak reference lets the activity be collected while ticks are still queued; once
            // it is collected, the countdown simply stops.
            if(wact==null||wact.get()==null){return;}
            final OutterNoticeActivity act=wact.get();
            if(act.btnHasRead==null){
                act.btnHasRead=(Button)act.findViewById(com.jalmezo.service.R.id.btnHasRead);
            }
            // msg.what carries the remaining milliseconds. With time 3, the button shows 3, 2 and
            // 1 on successive ticks, and the fourth message, with what at 0, enables it; a start
            // of 0 enables it at once.
            if(msg.what>0&&!act.paused){
                act.btnHasRead.setText("已读（"+(msg.what/1000)+"）");
                msg.what-=1000;
                act.time=(msg.what)/1000;
                // Reposts the decremented value so that each message schedules the next one;
                // onPause removes any that are pending.
                act.handler.sendEmptyMessageDelayed(msg.what,1000);
            }else{
                if(!act.paused) {
                    act.btnHasRead.setText("已读");
                    act.btnHasRead.setEnabled(true);
                    // The click listener is attached only here, so the button can't report the
                    // notice as read before the countdown ends.
                    act.btnHasRead.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                            act.setRead();
                        }
                    });
                }
            }
        }

    }

    @Override
    public void onResume(){
        super.onResume();
        MobclickAgent.onResume(this);
        if(paused){
            paused=false;//如果是退出状态，就重新开始启动计时器
            // Restarts the countdown from the saved seconds. The first start happens in
            // onPageSuccess, not here, because paused is false on first resume and the countdown
            // has not started before that.
            if(!first) {
                handler.sendEmptyMessage(time*1000);
            }
        }
    }
    @Override
    public void onPause(){
        super.onPause();
        paused=true;
        // Drops queued ticks so the countdown stops while the screen is hidden; time keeps the
        // seconds left.
        handler.removeCallbacksAndMessages(null);
        MobclickAgent.onPause(this);
    }

    @Override
    public void onBackPressed() {
        // Back walks the web history, otherwise asks the user to mark the notice read: the read
        // button is the only exit from a loaded notice. One that failed to load can't be read, so
        // back leaves it unread.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        }else if(pageFailed){
            finish();
        }else{
            ToastUtil.show(this,"请阅读通知后，选择已读！");
        }
    }
    /**
     *   在onDestroy中调用webView的destroy方法来释放webView所占用的内部资源
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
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
        // Removes ticks still queued so none reaches a destroyed activity.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * True until the first page succeeds. It makes onPageSuccess start the countdown only once and
     * tells onResume whether there is a countdown to restart.
     */
    private boolean first = true;
    boolean isError = false;
    private boolean pageFailed = false;
    public void onPageSuccess(){

        // canGoBack is false only on the first page in the history, so pages reached by following
        // links don't reveal the button or restart the countdown.
        if (webView != null && !webView.canGoBack() && first) {
            btnHasRead.setVisibility(View.VISIBLE);
            if(loadingLinear != null) {
                (findViewById(com.jalmezo.service.R.id.linear_web)).setVisibility(View.VISIBLE);
                loadingLinear.setVisibility(View.GONE);
            }
            handler.sendEmptyMessage(time*1000);
            first = false;
        }
    }
    public void onPageFailure(){
        // Marks the notice as failed, which lets back close the screen without it being read.
        pageFailed = true;
        if(loadingLinear != null) {
            (((ProgressBar)findViewById(com.jalmezo.service.R.id.progress_loading))).setVisibility(View.GONE);
            ((TextView) findViewById(com.jalmezo.service.R.id.txt_loading)).setText("暂时没有数据");
        }
    }
}
