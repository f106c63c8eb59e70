/*
 * Hosts a ZXingScannerView in the content frame, using the scan mode from the launching intent
 * (ScanCodeManager.SCAN_ALL when the extra is missing), and hands the result back through
 * setResult. The camera starts in onResume, after this activity is set as the result handler, and
 * stops in onPause, so scanning runs only while the page is in the foreground. A decoded code
 * finishes the page with barcode and url extras under MipcaActivityCapture's keys. The menu item
 * instead records SCAN_ZXING in ScanCodeManager and finishes with RESULT_OK and no data.
 */
package com.jalmezo.service.activity.share.zbar;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.jalmezo.service.R;
import com.jalmezo.service.activity.share.MipcaActivityCapture;
import com.jalmezo.service.utils.ScanCodeManager;
import com.jalmezo.service.utils.ToastUtil;
import com.jalmezo.service.widget.activity.MyTitleActivity;
import com.mining.app.zxing.decoding.ZXingResult;
import com.mining.app.zxing.view.ZXingScannerView;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * 快速扫码页，扫码结果与MipcaActivityCapture相同
 */
public class ZbarActivity extends MyTitleActivity implements ZXingScannerView.ResultHandler {

    /**
     * Item id of the one menu entry, added in onCreateOptionsMenu and matched in
     * onOptionsItemSelected.
     */
    private static final int SCAN_MODE = 1;

    @BindView(R.id.scancode_lamplight)
    ToggleButton toggleButton;
    @BindView(R.id.content_frame)
    ViewGroup contentFrame;

    /**
     * Created in onCreate, so onResume and onPause can rely on it being non-null.
     */
    private ZXingScannerView mScannerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zbar);
        ButterKnife.bind(this);

        mScannerView = new ZXingScannerView(this, getIntent().getIntExtra(ScanCodeManager.KEY_SCAN_MODE, ScanCodeManager.SCAN_ALL));
        contentFrame.addView(mScannerView);
        // isChecked is not read; every check change just calls toggleFlash once.
        toggleButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mScannerView.toggleFlash();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem item = menu.add(Menu.NONE, SCAN_MODE, Menu.NONE, "切换");
        MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == SCAN_MODE) {
            // 没有数据的成功结果使调用者用新的扫码库重新扫码
            ScanCodeManager.setScanState(ScanCodeManager.SCAN_ZXING);
            ToastUtil.show(this, "切换成功！");
            setResult(RESULT_OK);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mScannerView.setResultHandler(this);
        mScannerView.startCamera();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mScannerView.stopCamera();
    }

    @Override
    public void handleResult(ZXingResult rawResult) {
        Intent resultIntent = new Intent();
        // Uses MipcaActivityCapture's extra keys, with getUrl stored under BARCODE_BITMAP, so
        // callers read this result exactly as they read one from that activity.
        resultIntent.putExtra(MipcaActivityCapture.Mip_BARCODE, rawResult.getBarcode());
        resultIntent.putExtra(MipcaActivityCapture.BARCODE_BITMAP, rawResult.getUrl());
        setResult(RESULT_OK, resultIntent);
        finish();
    }
}
