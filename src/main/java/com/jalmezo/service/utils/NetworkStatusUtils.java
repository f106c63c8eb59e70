/*
 * Reports whether the device has an active network and whether that network is Wi-Fi, both read
 * from ConnectivityManager's active network info. The public methods delegate to private checks
 * that turn a missing network or any exception into false.
 */
package com.jalmezo.service.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkStatusUtils {
	/**
	 * Holds the outcome of the latest isConnected call. It starts true, but each check overwrites
	 * it before returning.
	 */
	private static boolean isConnected = true;

	/**
	 * WIFI 连接判断
	 * 
	 * @param context
	 * @return
	 */
	private static boolean checkWifi(Context context) {
		boolean isWifi = false;
		try {
			ConnectivityManager connMgr = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = connMgr.getActiveNetworkInfo();
			if (info != null) {
				int type = info.getType();
				isWifi = type == ConnectivityManager.TYPE_WIFI ? true : false;
			}
		} catch (Exception e) {
		}
		return isWifi;
	}

	/**
	 * 网络是否连接
	 * 
	 * @return
	 */
	private static boolean checkNetworkState(Context context) {
		try {
			ConnectivityManager connMgr = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = connMgr.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				isConnected = mNetworkInfo.isAvailable();
			} else {
				isConnected = false;
			}
		} catch (Exception e) {
			isConnected = false;
		}
		return isConnected;
	}

	public static boolean isOnWifi(Context context) {
		return checkWifi(context);
	}

	/**
	 * 网络是否连接
	 * 
	 * @return
	 */
	public static boolean isConnected(Context context) {
		return checkNetworkState(context);
	}
}
