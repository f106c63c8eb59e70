/*
 * Chooses which barcode scanner activity to start, ZXing-based or ZBar-based, from a saved
 * preference, and tags scan intents with a mode. A stored value of 0 means no choice was saved, so
 * the default then depends on the Android version.
 */
package com.jalmezo.service.utils;

import android.content.Intent;
import android.os.Build;

import com.jalmezo.service.activity.share.MipcaActivityCapture;
import com.jalmezo.service.activity.share.zbar.ZbarActivity;

public class ScanCodeManager {
	private static final String SHARE_SCAN="scanState";//全局设置扫码 1是ZXING,2是ZBAR;
	public static final int SCAN_ZXING=1;
	public static final int SCAN_ZBAR=2;
	public static final String KEY_SCAN_MODE="scan_mode";


	public static void setScanState(int scanMode) {
		ShareUtils.getInstance().resetShare().set(SHARE_SCAN, scanMode).commit();
	}

	public static int getScanState() {
		int sanCodeState=0;
		if (0==ShareUtils.getInstance().resetShare().getInt(SHARE_SCAN)) {
			// On Lollipop or newer the default is SCAN_ZXING, otherwise it is SCAN_ZBAR.
			sanCodeState = Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP? SCAN_ZXING:SCAN_ZBAR;//5.0以上是库1,默认是库2
		} else {
			sanCodeState = ShareUtils.getInstance().resetShare().getInt(SHARE_SCAN);
		}
		return sanCodeState;
	}
	public static final int SCAN_OTHER=0x00;
	public static final int SCAN_QR=0x01;
	public static final int SCAN_ALL=0x02;

	/**
	 * Only SCAN_ZXING selects MipcaActivityCapture. Every other state opens ZbarActivity.
	 */
	public static Class  getScanCodeClazz() {
		Class scanCodeClazz = ZbarActivity.class;
		if (getScanState() == SCAN_ZXING) {
			scanCodeClazz = MipcaActivityCapture.class;// 使用zxing扫码库
		}
		return scanCodeClazz;
	}
	public static void setScanMode(Intent intent,int scanMode){
		intent.putExtra(KEY_SCAN_MODE,scanMode);
	}


}
