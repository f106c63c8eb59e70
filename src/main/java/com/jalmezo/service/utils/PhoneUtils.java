/*
 * Starts a phone call or an SMS compose screen for a number, and reads the device's wlan0 MAC
 * address. Each method stands alone and holds no state.
 */
package com.jalmezo.service.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * 电话、短信及本机信息
 */
public class PhoneUtils {

    /**
     * 拨打电话
     */
    public static void phone(Activity activity, String phone) {
        // ACTION_CALL dials at once rather than opening the dialler and needs the CALL_PHONE
        // permission; without it startActivity throws SecurityException.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        activity.startActivity(intent);
    }

    /**
     * 打开短信编辑界面，填好号码和内容
     */
    public static void sms(Activity activity, String phone, String content) {
        // The smsto: URI opens a messaging app with the number filled in and sms_body as text;
        // nothing is sent until the user does so.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
        intent.putExtra("sms_body", content);
        activity.startActivity(intent);
    }

    /**
     * 本机WLAN的MAC地址（如 AA:BB:CC:DD:EE:FF），取不到时为""
     */
    public static String macAddress() {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = nif.getHardwareAddress();
                // Only the interface named wlan0 that reports a hardware address is used; all
                // others are skipped.
                if (!"wlan0".equalsIgnoreCase(nif.getName()) || mac == null) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    // Each byte becomes two uppercase hex digits, so bytes 0x0a and 0xff give
                    // "0A:FF".
                    sb.append(String.format("%02X", b & 0xff));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when no wlan0 address was found or listing the interfaces threw.
        return "";
    }
}
