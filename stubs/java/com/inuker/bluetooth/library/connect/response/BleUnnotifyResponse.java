// Stand-in for BluetoothKit's unnotify result callback.
package com.inuker.bluetooth.library.connect.response;

public interface BleUnnotifyResponse {
    void onResponse(int code);
}
