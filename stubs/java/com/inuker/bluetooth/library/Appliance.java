// Stand-in for the appliance that the app activates over BLE: the one device the BluetoothKit
// stand-in finds, with its GATT profile and its answers to the app's commands.
package com.inuker.bluetooth.library;

import com.inuker.bluetooth.library.model.BleGattCharacter;
import com.inuker.bluetooth.library.model.BleGattProfile;
import com.inuker.bluetooth.library.model.BleGattService;
import com.inuker.bluetooth.library.search.SearchResult;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collections;
import java.util.UUID;

final class Appliance {
    static final SearchResult DEVICE = new SearchResult("Vanward-6B01", "C8:FD:19:3A:6B:01");
    static final UUID SERVICE = UUID.fromString("0000ff12-0000-1000-8000-00805f9b34fb");
    static final UUID WRITE = UUID.fromString("0000ff01-0000-1000-8000-00805f9b34fb");
    static final UUID NOTIFY = UUID.fromString("0000ff02-0000-1000-8000-00805f9b34fb");

    private static final byte[] deviceCode = ByteBuffer.allocate(8)
            .putLong(UUID.nameUUIDFromBytes(DEVICE.getAddress().getBytes()).getMostSignificantBits()).array();

    static BleGattProfile profile() {
        return new BleGattProfile(Collections.singletonList(new BleGattService(SERVICE,
                Arrays.asList(new BleGattCharacter(WRITE), new BleGattCharacter(NOTIFY)))));
    }

    // Answers are 32-byte frames sent as a 20- and a 12-byte notification: aa aa, length, 00, type,
    // result, payload. A command of type bb (byte 4) writes the activation code (bytes 6..): bb 02,
    // or bb 03 when it has none; any other command reads the 8-byte device code: aa 01, code.
    static byte[][] answer(byte[] command) {
        byte[] frame = new byte[32];
        frame[0] = frame[1] = (byte) 0xaa;
        frame[2] = 32;
        if (command.length > 4 && command[4] == (byte) 0xbb) {
            frame[4] = (byte) 0xbb;
            frame[5] = (byte) (command.length > 6 ? 0x02 : 0x03);
        } else {
            frame[4] = (byte) 0xaa;
            frame[5] = 0x01;
            System.arraycopy(deviceCode, 0, frame, 6, deviceCode.length);
        }
        return new byte[][]{Arrays.copyOfRange(frame, 0, 20), Arrays.copyOfRange(frame, 20, 32)};
    }
}
