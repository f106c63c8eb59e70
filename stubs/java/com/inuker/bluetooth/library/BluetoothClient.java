// Stand-in for BluetoothKit's client: BLE is on, a search finds the one simulated appliance
// (see Appliance), and connect/notify/write talk to it. Callbacks come on the main looper.
package com.inuker.bluetooth.library;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.inuker.bluetooth.library.connect.listener.BleConnectStatusListener;
import com.inuker.bluetooth.library.connect.options.BleConnectOptions;
import com.inuker.bluetooth.library.connect.response.BleConnectResponse;
import com.inuker.bluetooth.library.connect.response.BleNotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleUnnotifyResponse;
import com.inuker.bluetooth.library.connect.response.BleWriteResponse;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.response.SearchResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BluetoothClient {
    private static final int STATUS_CONNECTED = 0x10;
    private static final int STATUS_DISCONNECTED = 0x20;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Object searchToken = new Object();
    private final List<BleConnectStatusListener> statusListeners = new ArrayList<>();
    private SearchResponse searchResponse;
    private boolean connected;
    private BleNotifyResponse notifyResponse;

    public BluetoothClient(Context context) {
    }

    /**
     * Always true here, whereas BluetoothKit asks the device's Bluetooth adapter.
     */
    public boolean isBleSupported() {
        return true;
    }

    public boolean isBluetoothOpened() {
        return true;
    }

    public void search(SearchRequest request, final SearchResponse response) {
        stopSearch();
        searchResponse = response;
        long now = SystemClock.uptimeMillis();
        handler.postAtTime(() -> {
            response.onSearchStarted();
            response.onDeviceFounded(Appliance.DEVICE);
        }, searchToken, now);
        handler.postAtTime(() -> {
            searchResponse = null;
            response.onSearchStopped();
        }, searchToken, now + request.getDuration());
    }

    public void stopSearch() {
        if (searchResponse != null) {
            handler.removeCallbacksAndMessages(searchToken);
            SearchResponse response = searchResponse;
            searchResponse = null;
            response.onSearchCanceled();
        }
    }

    /**
     * The options are ignored: the appliance's address always connects on the next main-looper
     * turn, and any other address always fails, with no retry or timeout.
     */
    public void connect(final String mac, BleConnectOptions options, final BleConnectResponse response) {
        handler.post(() -> {
            if (!Appliance.DEVICE.getAddress().equals(mac)) {
                response.onResponse(Code.REQUEST_FAILED, null);
                return;
            }
            connected = true;
            response.onResponse(Code.REQUEST_SUCCESS, Appliance.profile());
            reportStatus(mac, STATUS_CONNECTED);
        });
    }

    public void disconnect(String mac) {
        if (connected && Appliance.DEVICE.getAddress().equals(mac)) {
            connected = false;
            notifyResponse = null;
            reportStatus(mac, STATUS_DISCONNECTED);
        }
    }

    /**
     * The mac is ignored, so each listener hears every status change, whereas BluetoothKit keeps
     * listeners per device.
     */
    public void registerConnectStatusListener(String mac, BleConnectStatusListener listener) {
        statusListeners.add(listener);
    }

    public void unregisterConnectStatusListener(String mac, BleConnectStatusListener listener) {
        statusListeners.remove(listener);
    }

    public void notify(String mac, UUID service, UUID character, final BleNotifyResponse response) {
        final boolean ok = isAppliance(mac, service, character, Appliance.NOTIFY);
        if (ok) {
            notifyResponse = response;
        }
        handler.post(() -> response.onResponse(ok ? Code.REQUEST_SUCCESS : Code.REQUEST_FAILED));
    }

    public void unnotify(String mac, UUID service, UUID character, final BleUnnotifyResponse response) {
        final boolean ok = isAppliance(mac, service, character, Appliance.NOTIFY);
        if (ok) {
            notifyResponse = null;
        }
        handler.post(() -> response.onResponse(ok ? Code.REQUEST_SUCCESS : Code.REQUEST_FAILED));
    }

    public void write(String mac, UUID service, UUID character, final byte[] value, final BleWriteResponse response) {
        if (!isAppliance(mac, service, character, Appliance.WRITE)) {
            handler.post(() -> response.onResponse(Code.REQUEST_FAILED));
            return;
        }
        handler.post(() -> {
            response.onResponse(Code.REQUEST_SUCCESS);
            for (byte[] packet : Appliance.answer(value)) {
                if (notifyResponse != null) {
                    notifyResponse.onNotify(Appliance.SERVICE, Appliance.NOTIFY, packet);
                }
            }
        });
    }

    private boolean isAppliance(String mac, UUID service, UUID character, UUID expected) {
        return connected && Appliance.DEVICE.getAddress().equals(mac)
                && Appliance.SERVICE.equals(service) && expected.equals(character);
    }

    private void reportStatus(String mac, int status) {
        for (BleConnectStatusListener listener : new ArrayList<>(statusListeners)) {
            listener.onConnectStatusChanged(mac, status);
        }
    }
}
