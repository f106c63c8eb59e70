/*
 * Reports whether the GPS or the network location provider is enabled, asking the system
 * LocationManager on each call.
 */
package com.jalmezo.service.utils;

import android.content.Context;
import android.location.LocationManager;

/**
 * GPS工具
 */
public class GpsUtil {

    /**
     * 定位服务是否打开（GPS或网络定位任一打开即可）
     */
    public static boolean isOPen(Context context) {
        // Nothing is cached, so a setting the user changes shows up on the next call.
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}
