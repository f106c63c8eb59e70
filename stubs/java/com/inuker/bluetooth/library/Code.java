// Stand-in for BluetoothKit's request result codes.
package com.inuker.bluetooth.library;

/**
 * Only these two codes exist here; BluetoothKit defines more.
 */
public class Code {
    public static final int REQUEST_SUCCESS = 0;
    public static final int REQUEST_FAILED = -1;

    public static String toString(int code) {
        return code == REQUEST_SUCCESS ? "REQUEST_SUCCESS" : code == REQUEST_FAILED ? "REQUEST_FAILED" : "unknown code: " + code;
    }
}
