/*
 * Scans barcodes with a ZXingScannerView placed inside content_frame, using the scan mode from the
 * starting Intent (default ScanCodeManager.SCAN_ALL). The camera runs from onResume to onPause,
 * and decoded results arrive in handleResult, which returns them to the caller and finishes. In
 * online mode a menu item opens ScanCodeDialog, from which the user can switch to quick scanning:
 * the choice stores state 2 in ScanCodeManager and closes with RESULT_OK. Pausing also finishes
 * the activity, so each launch scans at most once.
 */
package com.jalmezo.service.activity.share;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.MenuItemCompat;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.zxing.Result;
import com.mining.app.zxing.camera.CameraManager;
import com.mining.app.zxing.decoding.ZXingResult;
import com.mining.app.zxing.view.ViewfinderView;
import com.mining.app.zxing.view.ZXingScannerView;
import com.jalmezo.service.R;
import com.jalmezo.service.utils.ScanCodeManager;
import com.jalmezo.service.utils.ToastUtil;
import com.jalmezo.service.utils.XMLUtils;
import com.jalmezo.service.widget.activity.MyTitleActivity;
import com.jalmezo.service.widget.dialog.MyAlertDialog;
import com.jalmezo.service.widget.dialog.ScanCodeDialog;

/**
 * <p/>
 * 函数功能：扫码页
 */
public class MipcaActivityCapture extends MyTitleActivity implements
        SurfaceHolder.Callback, ZXingScannerView.ResultHandler {
    /**
     * Keys of the result bundle. BARCODE_BITMAP carries the result's url value, not an image.
     */
    public static final String BARCODE_BITMAP = "barcode_bitmap";
    public static final String Mip_BARCODE = "BarCode";

    private ZXingScannerView mScannerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture2);

        ViewGroup contentFrame = (ViewGroup) findViewById(R.id.content_frame);
        // The scan mode is fixed when the view is built; changing it requires a new launch.
        mScannerView = new ZXingScannerView(this, 
                getIntent().getIntExtra(ScanCodeManager.KEY_SCAN_MODE, ScanCodeManager.SCAN_ALL));
        contentFrame.addView(mScannerView);

        initFlashBtn();
    }

    private void initFlashBtn() {
        final ImageView img_flash = (ImageView) findViewById(R.id.img_flash);

        img_flash.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // toggleFlash returns the new state. The icon becomes ic_flash_closed when it
                // reports true and ic_flash_opend otherwise.
                boolean isOpenFlash = mScannerView.toggleFlash();
                img_flash.setImageResource(
                        isOpenFlash ? R.drawable.ic_flash_closed : R.drawable.ic_flash_opend);
            }
        });
    }


    /**
     * Menu item id created in onCreateOptionsMenu and matched in onOptionsItemSelected.
     */
    private static final int SCAN_MODE = 1;

    private void showScanHint() {

        ScanCodeDialog dialog = new ScanCodeDialog(this);
        dialog.init(this);
        dialog.setOnItemClickListener(new ScanCodeDialog.OnChangeScanListener() {
            @Override
            public void scanByZbar() {
                showDialogScanNext();
            }

            @Override
            public void scanByZxing() {
                ToastUtil.show(MipcaActivityCapture.this, "切换成功！");
            }
        });

        // The dropdown is anchored to the action bar's custom view at a 500 px horizontal offset.
        // From JELLY_BEAN_MR2 on it is also aligned with Gravity.END.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            dialog.showAsDropDown(getSupportActionBar().getCustomView(),
                    500, 0, Gravity.END);
        } else {
            dialog.showAsDropDown(getSupportActionBar().getCustomView(), 500, 0);
        }
    }

    private void showDialogScanNext() {
        new MyAlertDialog.Builder(this)
                .setMessage("是否切换为快速扫码?")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Confirming stores scan state 2 and closes with RESULT_OK but no data,
                        // which the caller can tell apart from a barcode result.
                        ScanCodeManager.setScanState(2);//保存扫码的状态
                        setResult(RESULT_OK);
                        finish();
                        ToastUtil.show(MipcaActivityCapture.this, "切换成功！");
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setTitle("提示")
                .setIcon(android.R.drawable.ic_dialog_info)
                .create()
                .show();
    }

    @Override
    protected void onActivityResulted(int requestCode, int resultCode, Intent data) {
        super.onActivityResulted(requestCode, resultCode, data);

        // Only RESULT_OK is passed on, together with its data. The flash is turned off and the
        // activity finishes whatever the result code.
        if (resultCode == RESULT_OK) {
            setResult(resultCode, data);
        }
        
        CameraManager.get().closeFlash();//关闭闪光灯
        finish();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // The switch item exists only in online mode, so offline users cannot open the mode
        // dialog.
        if (XMLUtils.isOnlineMode(this)) {
            MenuItem item = menu.add(Menu.NONE, SCAN_MODE, Menu.NONE, "切换");
            MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_ALWAYS);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case SCAN_MODE:
                showScanHint();

                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The handler must be set before startCamera so that the first decode reaches
        // handleResult.
        mScannerView.setResultHandler(this); // Register ourselves as a handler for scan results.
        mScannerView.startCamera();          // Start camera.
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The camera is stopped before finishing, so any pause ends scanning. Unless handleResult
        // has already set a result, the caller receives RESULT_CANCELED.
        mScannerView.stopCamera();
        finish();
    }


    @Override
    public void handleResult(ZXingResult rawResult) {
        // A null or empty barcode shows a toast and finishes without setting a result, so the
        // caller receives RESULT_CANCELED.
        if (rawResult.getBarcode() == null || rawResult.getBarcode().isEmpty()) {
            Toast.makeText(MipcaActivityCapture.this, "Scan failed!", Toast.LENGTH_SHORT).show();
        } else {

            Intent resultIntent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putString(Mip_BARCODE, rawResult.getBarcode());
            bundle.putString(BARCODE_BITMAP, rawResult.getUrl());
            resultIntent.putExtras(bundle);
            this.setResult(RESULT_OK, resultIntent);
        }
        MipcaActivityCapture.this.finish();
    }

    /**
     * Scanning goes through mScannerView and handleResult, so this method and the ones below do
     * nothing or return null.
     */
    public void handleDecode(String result, Result rawResult) {
    }

    public void drawViewfinder() {

    }

    public ViewfinderView getViewfinderView() {
        return null;
    }

    public Handler getHandler() {
        return null;
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {

    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {

    }
}
