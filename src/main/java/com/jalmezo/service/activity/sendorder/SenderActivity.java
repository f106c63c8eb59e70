/*
 * Hosts a WebView page and exposes this activity to its JavaScript as "android", so the page can
 * dial a number, open an order's detail screen, take or pick a photo, read that photo back as
 * Base64 and read a stored location. Photo results arrive in onActivityResulted and go to
 * compressPhoto, which starts a compression task and then calls the page's afterRead() so the page
 * can fetch the image with getPhotoBase64. The field path is shared between these steps: it is set
 * before capture or per selected image, and read later. showCustomView and hideCustomView put a
 * black fullscreen container over the decor view, and the back key removes that container first,
 * then walks WebView history, then finishes.
 */
package com.jalmezo.service.activity.sendorder;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;
import android.provider.Settings;
import android.support.v4.content.PermissionChecker;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.jalmezo.service.App;
import com.jalmezo.service.R;
import com.jalmezo.service.activity.share.WebViewActivity;
import com.jalmezo.service.enumerate.OrderTypeEnum;
import com.jalmezo.service.listener.OnPhotoCompressListener;
import com.jalmezo.service.model.db.AppLocation;
import com.jalmezo.service.model.orderfinish.StartDetailOrderDataBean;
import com.jalmezo.service.ordermanage.order.OrderDetailActivity;
import com.jalmezo.service.utils.FileUtil;
import com.jalmezo.service.utils.PhoneUtils;
import com.jalmezo.service.utils.PhotoUtils;
import com.jalmezo.service.utils.ToastUtil;
import com.jalmezo.service.utils.http.MyHttpUtils;
import com.jalmezo.service.utils.http.listener.ResponseModelListener;
import com.jalmezo.service.utils.other.DialogManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

import org.apache.commons.codec.binary.Base64;

/**
 * Photo results reach this class through the base class's onActivityResulted hook rather than
 * through onActivityResult directly.
 */
public class SenderActivity extends WebViewActivity {
    /**
     * Holds the photo most recently captured or selected; compressPhoto with an Intent checks that
     * it exists, and getPhotoBase64 encodes it, so it must be set before either runs.
     */
    File path = null;
    File file = null;

    /**
     * Request code for the image selector; camera capture uses 1, and onActivityResulted tells the
     * two apart by this value.
     */
    private static final int REQUEST_IMAGE = 0x02;//选择照片
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = (WebView) findViewById(R.id.myWebView);
        // Must follow the findViewById lookup, because initWebView dereferences webView.
        initWebView();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 设置WebView属性，能够执行Javascript脚本
     */
    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    public void initWebView() {
        WebSettings settings = webView.getSettings();
        settings.setUseWideViewPort(true);
        settings.setAllowFileAccess(true);
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDisplayZoomControls(false);
        // This later call wins over the earlier setBuiltInZoomControls(true), so built-in zoom
        // controls end up off.
        settings.setBuiltInZoomControls(false);
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // The page reaches this activity as window.android; only methods marked
        // @JavascriptInterface are callable from script.
        webView.addJavascriptInterface(this, "android");//添加js监听 这样html就能调用客户端
        // Remote WebView debugging is switched on only for debuggable builds.
        if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        webView.setWebChromeClient(new WebChromeClient());
    }

    //全屏容器界面
    private FrameLayout fullscreenContainer;
    //全屏显示的视图
    private View customView;
    //切换全屏的回调接口
    private WebChromeClient.CustomViewCallback customViewCallback;
    //全屏容器的布局参数
    protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    @JavascriptInterface//这是方法可被js调用
    public void telPhone(String phone) {
        PhoneUtils.phone(this, phone);//传入电话号码
    }

    /**
     * 打开订单明细界面
     */
    @JavascriptInterface//这是方法可被js调用
    public void startDetailOrder(final String guid) {
        // JavaScript interface calls arrive on a WebView background thread, so the work that
        // starts activities or shows views is posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                loadDetailOrder(guid);
            }
        });
    }

    /**
     * 拍照
     */
    @JavascriptInterface//这是方法可被js调用
    public void takePhoto() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                useAppTakePhoto();
            }
        });
    }

    /**
     * 【拍照】
     * 使用自已相机拍摄
     */
    private void useAppTakePhoto() {
        // Capture needs both camera and storage permission; if either is missing, no camera starts
        // and a settings dialog explains which permission is absent.
        boolean havePermissionTakePhoto, havePermissionWriteSDCard;
        havePermissionTakePhoto = passTakePhotoPermission();
        havePermissionWriteSDCard = passSdcardPermission();
        if (havePermissionTakePhoto && havePermissionWriteSDCard) {
            String newPhotoName = PhotoUtils.getPhotoName();
            // path is assigned before the camera starts because the camera result is handled
            // through this field, not through the returned Intent.
            path = getNewPhotoFile(newPhotoName);
            // Request code 1 is the only code for which the Intent-based compressPhoto actually
            // compresses.
            PhotoUtils.takePhoto(this, path, 1);//第三个参数为请求码，返回后压缩图片
        } else {
            String message = getPermissionMessage(havePermissionTakePhoto, havePermissionWriteSDCard);//根据缺少的权限获取提示信息
            showPermissionDeniedDialog(message);
        }
    }

    @JavascriptInterface//这是方法可被js调用
    public void selectTakePhoto() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                usePhotoSelect();
            }
        });
    }

    /**
     * [选择相册]
     */
    private void usePhotoSelect() {
        boolean havePermissionTakePhoto, havePermissionWriteSDCard;
        havePermissionTakePhoto = passTakePhotoPermission();
        havePermissionWriteSDCard = passSdcardPermission();
        if (havePermissionTakePhoto && havePermissionWriteSDCard) {
            // The selector shows a camera tile and is started with REQUEST_IMAGE; single() puts it
            // in single-choice mode even though count is set to 9.
            MultiImageSelector selector = MultiImageSelector.create(this);
            boolean showCamera = true;
            //是否显示拍摄图片
            selector.showCamera(showCamera);
            //可选数量
            int maxNum = 9;
            selector.count(maxNum);
            //选择模式：单选
            selector.single();
            selector.start(this, REQUEST_IMAGE);
        } else {
            String message = getPermissionMessage(havePermissionTakePhoto, havePermissionWriteSDCard);//根据缺少的权限获取提示信息
            showPermissionDeniedDialog(message);
        }
    }

    @Override
    protected void onActivityResulted(int requestCode, int resultCode, Intent data) {
        super.onActivityResulted(requestCode, resultCode, data);
        // Selector results are handled here; any other request code, such as 1 from the camera,
        // goes to the Intent-based compressPhoto, which uses path.
        if (requestCode == REQUEST_IMAGE) {
            if (resultCode == RESULT_OK) {
                // "select_camera" true means the user tapped the selector's camera tile, so the
                // app's own capture flow is started instead.
                boolean isCameraMode = data.getBooleanExtra("select_camera", false);
                if (isCameraMode) {
                    //调用相机
                    useAppTakePhoto();
                } else {
                    // Get the result list of select image paths
                    List<String> paths = data.getStringArrayListExtra("select_result");
                    // Each selected file overwrites path before compression, so getPhotoBase64
                    // later returns the last one in the list.
                    for (String p : paths) {
                        path = new File(p);
                        compressPhoto(requestCode, resultCode, p);
                    }
                }
            }
        } else {
            compressPhoto(requestCode, resultCode, data);
        }
    }

    /**
     * 获取保存的照片的Base64编码
     */
    @JavascriptInterface//这是方法可被js调用
    public String getPhotoBase64() {
        // The page gets an empty string when no photo has been captured or selected yet.
        if (path == null) {
            return "";
        }
        FileUtil.readFile(path);

        return getBase64Str(path);
    }


    @JavascriptInterface//这是方法可被js调用
    public String getLocation() {
        // Reads the stored location row with key "1000" from the business database; a missing row
        // yields an empty string.
        AppLocation appLocation = AppLocation.single(getApp().getBusinessDb(), "1000");
        if (appLocation == null) {
            return "";
        }
        double latt = appLocation.getLatitude();
        double longi = appLocation.getLongitude();
        // Double.MIN_VALUE marks an unset coordinate and is mapped to 0, which the next check then
        // rejects.
        if (latt == Double.MIN_VALUE) {
            latt = 0;
        }
        if (longi == Double.MIN_VALUE) {
            longi = 0;
        }
        //返回格式：经度,纬度
        if (latt == 0 || longi == 0) {
            return "";
        }
        return longi + "," + latt;
    }

    /**
     * 提供getPhotoBase64方法使用
     */
    private String getBase64Str(File file) {
        // The buffer is sized to the whole file, with the length cast to int, and it is filled by
        // a single read call.
        int size = (int) file.length();
        byte[] buffer = new byte[size];
        try {
            BufferedInputStream buf = new BufferedInputStream(new FileInputStream(file));
            buf.read(buffer, 0, buffer.length);
            buf.close();
        } catch (Exception e) {
            // Any failure opening or reading the file gives the page an empty string instead of an
            // exception.
            return "";
        }
        // Encoding and then decoding with commons-codec gives back the same bytes; the Android
        // encoder with NO_WRAP then produces one line with no newline characters, ready to pass to
        // JavaScript.
        byte[] encoder = Base64.encodeBase64(buffer);
        byte[] decoder = Base64.decodeBase64(encoder);
        String str = android.util.Base64.encodeToString(decoder, android.util.Base64.NO_WRAP);
        return str;
    }

    /**
     * [返回拍照]压缩原图
     */
    public boolean compressPhoto(int requestCode, int resultCode, Intent data) {
        // data is not read; success depends only on the result code and on whether the file in
        // path exists.
        boolean result;
        try {
            // 处理结果
            if (resultCode == android.app.Activity.RESULT_OK) {
                // 获取图片
                if ((path == null) || !path.exists()) {//使用路径字段判断，而不是data对象
                    result = false;
                } else {
                    // Only camera request code 1 is compressed; another code with an existing file
                    // still returns true without compressing.
                    if (requestCode == 1) {//压缩
                        PhotoUtils.useCompressTask(path.getPath(), null, null, new OnPhotoCompressListener() {
                            @Override
                            public void onCompressFinished() {
                                // Tells the page that the compressed photo is ready, so it can
                                // call getPhotoBase64.
                                webView.loadUrl("javascript:afterRead()");
                            }
                        });
                    }
                    result = true;
                }
            } else {
                result = false;
            }
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    /**
     * 从相册返回 压缩图片
     */
    public boolean compressPhoto(int requestCode, int resultCode, String filePath) {
        // Variant for selector results: it checks the given path string rather than the path
        // field.
        boolean result;
        try {
            // 处理结果
            if (resultCode == android.app.Activity.RESULT_OK) {
                // 获取图片
                if ((filePath == null) || filePath.isEmpty()) {//使用路径字段判断，而不是data对象
                    result = false;
                } else {
                    // Accepts both the camera code and REQUEST_IMAGE, so selected images are
                    // compressed the same way as captured ones.
                    if (requestCode == 1 || requestCode == REQUEST_IMAGE) {//压缩
                        PhotoUtils.useCompressTask(filePath, null, null, new OnPhotoCompressListener() {
                            @Override
                            public void onCompressFinished() {
                                webView.loadUrl("javascript:afterRead()");
                            }
                        });
                    }
                    result = true;
                }
            } else {
                result = false;
            }
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    /**
     * 获得新的照片的File
     */
    private File getNewPhotoFile(String newPlotPlace) {
        App app = (App) getApplicationContext();
        // The new photo lives in the application's order-photo directory under the generated name.
        return new File(app.getOrderPhotoDir(), newPlotPlace);
    }

    /**
     * 【拍照、SDCard】显示单个/多个权限中的提示信息
     */
    private void showPermissionDeniedDialog(String message) {
        // The dialog cannot be cancelled by tapping outside it; one button opens this app's system
        // settings page so the user can grant the permission, and the other just closes the
        // dialog.
        DialogManager.getInstance().getWarningDialog(this, message).setMessageGravity(Gravity.START)
                .setPositiveButton("获取权限", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // 根据包名打开对应的设置界面
                                Intent i_appDetail = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.parse("package:" + getPackageName());
                                i_appDetail.setData(uri);
                                // The settings screen is started in a new task.
                                i_appDetail.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(i_appDetail);
                                dialog.dismiss();
                            }
                        }
                ).setNegativeButton("不拍照了", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).setAlwaysShowing(true)
                .setCancelable(false)
                .create()
                .show();
    }

    private String getPermissionMessage(boolean havePermissionTakePhoto, boolean havePermissionWriteSDCard) {
        String message;
        // Both missing gives the combined text and storage-only gives the SD card text; any other
        // case, camera-only, falls to the last branch.
        if (!havePermissionWriteSDCard && !havePermissionTakePhoto) {
            message = "缺少SD卡权限和拍照权限，请在设置中为用心服务添加拍照权限。";
        } else if (!havePermissionWriteSDCard) {
            message = "缺少SD卡权限，请在设置中为用心服务添加拍照权限。";
        } else {
            message = "缺少拍照权限，请在设置中为用心服务添加拍照权限。";
        }
        return message;
    }

    /**
     * SDCard：写入/删除
     */
    private boolean passSdcardPermission() {
        // Checks the permission for this process's own pid and uid instead of a caller's.
        int permit = PermissionChecker.checkPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE, Process.myPid(), Process.myUid(), "com.jalmezo.service");
        return permit == PermissionChecker.PERMISSION_GRANTED;
    }

    /**
     * 相机：拍照
     */
    private boolean passTakePhotoPermission() {
        int permit = PermissionChecker.checkPermission(getApplicationContext(), Manifest.permission.CAMERA, Process.myPid(), Process.myUid(), "com.jalmezo.service");
        return permit == PermissionChecker.PERMISSION_GRANTED;
    }

    private void loadDetailOrder(String OrderGuid) {
        // Asks the server for the order's list type using the Install order type and the guid that
        // came from the page.
        MyHttpUtils.getInstance().getOrderListType(this, OrderTypeEnum.Install.getValue(), OrderGuid, new ResponseModelListener() {


            @Override
            public void onPostResponse(Object obj, String dbErrorMsg, boolean isNetworkEntry) {
                if (obj instanceof StartDetailOrderDataBean) {
                    if (obj != null) {
                        StartDetailOrderDataBean startDetailOrderDataBean = (StartDetailOrderDataBean) obj;
                        // A list type of -1 means no detail screen can be shown, so nothing opens.
                        if (startDetailOrderDataBean.getOrderListType() != -1) {
                            Intent intent = new Intent(SenderActivity.this, OrderDetailActivity.class);
                            // 增加订单分拣明细标识
                            intent.putExtra("OrderListType", startDetailOrderDataBean.getOrderListType());
                            // OrderDetailActivity receives the list type, order type and order
                            // guid taken from the response.
                            intent.putExtra("OrderType", startDetailOrderDataBean.getOrderType());
                            intent.putExtra("OrderID", startDetailOrderDataBean.getOrderGuid());
                            startActivity(intent);
                        }
                    }
                }
            }

            @Override
            public void onPostFailure(int returnCode, String errorMessage) {
                // On failure, the server's error message is shown as a toast and no screen opens.
                ToastUtil.show(SenderActivity.this, errorMessage);
            }
        });
    }

    /**
     * 添加全屏方法-扩充
     */
    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // if a view already exists then immediately terminate the new one
        if (customView != null) {
            // Only one fullscreen view is allowed at a time; a second request is dismissed
            // immediately through its own callback.
            callback.onCustomViewHidden();
            return;
        }
        final Window window = getWindow();
        // Get the content view
        FrameLayout decor = (FrameLayout) window.getDecorView();

        // Add the custom view to it
        fullscreenContainer = new FullscreenHolder(this);
        // The video view fills a black holder that swallows touches, and the holder is laid over
        // the whole decor view, hiding the page beneath it.
        fullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
        decor.addView(fullscreenContainer, COVER_SCREEN_PARAMS);
        // Fullscreen forces landscape; hideCustomView restores portrait.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        // Save the view and the custom view callback
        customView = view;

        setStatusBarVisibility(false);

        // Saved so hideCustomView can report the dismissal back to the WebView.
        customViewCallback = callback;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void hideCustomView() {
        // Does nothing when no fullscreen view is showing, which keeps the back key handler safe
        // to call.
        if (customView == null) {
            return;
        }
        // Hide the custom view.
        setStatusBarVisibility(true);
        FrameLayout decor = (FrameLayout) getWindow().getDecorView();
        decor.removeView(fullscreenContainer);

        fullscreenContainer = null;
        customView = null;
        // The callback is notified only after the container is removed and the fields are cleared,
        // so a new showCustomView is accepted afterwards.
        customViewCallback.onCustomViewHidden();
        // Show the content view.
        webView.setVisibility(View.VISIBLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

    }

    private void setStatusBarVisibility(boolean visible) {
        // setFlags uses FLAG_FULLSCREEN as the mask: 0 clears the bit to show the status bar, the
        // flag sets it to hide the bar, and other window flags are left unchanged.
        int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }


    /**
     * 返回时网页返回层级菜单
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back first leaves fullscreen, then moves back in the WebView history, and finishes the
        // activity only when there is no history left.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (customView != null) {
                    hideCustomView();
                } else {
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        finish();
                    }
                }
                // Back is always consumed here, so the base class never handles it.
                return true;
        }

        return super.onKeyUp(keyCode, event);
    }

    /**
     * 全屏容器界面
     */
    static class FullscreenHolder extends FrameLayout {

        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            // Consuming every touch keeps taps from reaching the WebView under the fullscreen
            // container.
            return true;
        }
    }
}
