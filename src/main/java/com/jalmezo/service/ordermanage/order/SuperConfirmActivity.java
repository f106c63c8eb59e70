/*
 * Warns once per activity start when no location can be found, and supplies barcode helpers to the
 * confirm screens built on it. The first time the window gains focus, the intent extra
 * "isFirstLoad" gates a single check. If GpsService has no position and none of the subclass's
 * photos from getPhotos() carries a usable coordinate, a dialog asks the user to enable location.
 * onDestroy resets the flag. uploadScan sends one photo file, its JSON description and a barcode
 * to the Upload/OCRBaidu endpoint, then passes the reply or error text to setOCRCode, which
 * subclasses override.
 */
package com.jalmezo.service.ordermanage.order;

import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.jalmezo.service.model.PublicPhotoInfo;
import com.jalmezo.service.model.orderfinish.IPhotoInfo;
import com.jalmezo.service.model.orderfinish.MPhotoInfo;
import com.jalmezo.service.service.GpsService;
import com.jalmezo.service.utils.http.MyHttpUtils;
import com.jalmezo.service.utils.http.RequestUrl;
import com.jalmezo.service.utils.http.body.MyRequestBody;
import com.jalmezo.service.utils.http.listener.ResponseMessageListener;
import com.jalmezo.service.widget.activity.MyTitleActivity;
import com.jalmezo.service.widget.dialog.MyAlertDialog;

import java.io.File;
import java.util.ArrayList;

public abstract class SuperConfirmActivity extends MyTitleActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // 请求焦点获取到的时候会执行此回调
        if (hasFocus) {
            // onWindowFocusChanged方法每次请求焦点都会调用，这里防止重复弹出提示对话框
            boolean isFirst = getIntent().getBooleanExtra("isFirstLoad", true);
            // 第一次获取焦点时，检查照片是否带坐标
            if (isFirst) {
                checkPhotoPosition();
                getIntent().putExtra("isFirstLoad", false);
            }
        }
    }

    /** 将保存的变量初始化 */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Puts the flag back to true so the position check runs again the next time an activity
        // using this intent first gains focus.
        getIntent().putExtra("isFirstLoad", true);
    }

    /** 检查是否有照片带GPS坐标 */
    private void checkPhotoPosition() {
        // 没有GPS坐标，并且照片没有位置坐标，显示提示
        if (!GpsService.hasPosition() && !hasPhotoPosition()) {
            showPhotoGPSHintDialog();
        }
    }

    /** 判断是否有照片有GPS坐标 */
    private boolean hasPhotoPosition() {
        // An empty photo list makes this return false, so the dialog then depends only on
        // GpsService having no position.
        ArrayList<PublicPhotoInfo> photoInfos = PublicPhotoInfo
                .getPublicInfoArray(getPhotos());
        // 遍历照片列表，查找是否有真实拍摄的照片
        // 如果没有真实拍摄照片则返回false
        for (PublicPhotoInfo photoInfo : photoInfos) {
            if (thePhotoHasPosition(photoInfo))
                return true;
        }
        return false;

    }

    /**
     * A photo counts only if its type is neither 8 nor 9 and both coordinates pass the checks
     * below; e.g. type 3 at (31.2, 121.5) counts, while type 8 never counts whatever its
     * coordinates.
     */
    private boolean thePhotoHasPosition(PublicPhotoInfo photoInfo) {
        // 非工作照片（类型8、9）
        // 或者没有GPS坐标，则忽略
        return !notWorkedPhoto(photoInfo.getImageType())
                && !noGPSPhoto(photoInfo.getLatitude(), photoInfo.getLongitude());
    }

    /**
     * One bad axis is enough to reject the photo; e.g. (0, 121.5) fails emptyGps and (31.2,
     * Double.MIN_VALUE) fails failGps.
     */
    private boolean noGPSPhoto(double latitude, double longitude) {
        return emptyGps(latitude, longitude)
                || failGps(latitude, longitude);
    }

    private boolean failGps(double latitude, double longitude) {
        // Double.MIN_VALUE is the smallest positive double, not a negative value, and is matched
        // by exact equality.
        return latitude == Double.MIN_VALUE
                || longitude == Double.MIN_VALUE;
    }

    private boolean emptyGps(double latitude, double longitude) {
        return latitude == 0
                || longitude == 0;
    }

    private boolean notWorkedPhoto(int imageType) {
        return imageType == 8
                || imageType == 9;

    }

    /** 显示确认提示框 */
    private void showPhotoGPSHintDialog() {
        // 当照片没有定位信息之时，需要自动提示在开GPS
        new MyAlertDialog.Builder(this)
                .setMessage("获取不到定位信息，请打开GPS和用心服务的定位权限。")
                .setPositiveButton("确定", null).setTitle("提示")
                .setIcon(android.R.drawable.ic_dialog_info).create().show();
    }

    /**
     * Raw list whose elements must be ones that PublicPhotoInfo.getPublicInfoArray can convert.
     */
    protected abstract ArrayList getPhotos();



    /**
     * Reads from the result intent; a missing extra counts as no barcode.
     */
    protected boolean hasBarCode(Intent data) {
        return data.getBooleanExtra("hasBarCode", false);
    }

    protected void showBarcodeHint() {
        new MyAlertDialog.Builder(this)
                .setMessage("条码识别不了，请手工输入条码或者再重新扫一次!")
                .setPositiveButton("确定", null).setTitle("提示")
                .setIcon(android.R.drawable.ic_dialog_info).create().show();
    }

    /**
     * Each of these early returns skips the upload silently, with no progress dialog and no
     * setOCRCode call: an empty file name, a file missing from the order photo directory, or an
     * empty barcode.
     */
    public void uploadScan(String barcode, Object photoInfo, int imgType, String pName) {
        if (pName == null || pName.length() == 0)
            return;
        File f = new File(getApp().getOrderPhotoDir(), pName);
        if (!f.exists())
            return;
        if(barcode == null || barcode.length() ==0)
            return;

        RequestUrl request = new RequestUrl(this);
        request.setHttps(false);
        request.setControlName("Upload");
        request.setActionName("OCRBaidu");
        request.setApiVersion("1.0");

        String jsonPhoto ;
        // Callers must pass an IPhotoInfo or an MPhotoInfo, because any other object fails the
        // MPhotoInfo cast.
        if (photoInfo instanceof  IPhotoInfo) {
            IPhotoInfo pInfo = (IPhotoInfo)photoInfo;
            ArrayList<IPhotoInfo> photo = new ArrayList<>();
            photo.add(pInfo);
            // Wrapping the single photo in a list makes "PhotoBean" a JSON array of one element.
            jsonPhoto = new Gson().toJson(photo);
        }
        else {
            MPhotoInfo pInfo = (MPhotoInfo)photoInfo;
            ArrayList<MPhotoInfo> photo = new ArrayList<>();
            photo.add(pInfo);
            jsonPhoto = new Gson().toJson(photo);
        }
        request.put("barcode", barcode);

        MyRequestBody requestBody = new MyRequestBody();
        // The image part is keyed by the image type as text; e.g. imgType 3 gives the key "3".
        requestBody.addImageFile(
                String.valueOf(imgType),
                f);
        requestBody.add("PhotoBean", jsonPhoto);

        showProgressDialog("正在检查条码...");
        MyHttpUtils.getInstance().scanOCR(this, request, requestBody.getBody(), new ResponseMessageListener() {
            @Override
            public void onPostResponse(int returnCode, String message, boolean isBackgroundSucceed) {
                // Success and failure both hand their text to setOCRCode, then close the progress
                // dialog opened above.
                setOCRCode(message);
                hideProgressDialog();
            }
            @Override
            public void onPostFailure(int returnCode, String errorMessage) {
                setOCRCode(errorMessage);
                hideProgressDialog();
             }
        });
    }

    /**
     * Does nothing by default; subclasses override it to react to the OCR reply text.
     */
    protected void setOCRCode(String msg) {

    }
}
