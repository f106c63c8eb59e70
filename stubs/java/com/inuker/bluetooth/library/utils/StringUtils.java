// Stand-in for BluetoothKit's string helper.
package com.inuker.bluetooth.library.utils;

public class StringUtils {
    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }
}
