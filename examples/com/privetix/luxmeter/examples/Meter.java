// Stand-in for the lux meter (a device): advertises a 31-byte legacy advertisement laid out as
// MainActivity.scanCallback reads it, built from the MAC, counts, status and RSSI that its user sets, to every
// scan callback registered with the phone's BLE scanner (Robolectric's shadow of it).
package com.privetix.luxmeter.examples;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.SystemClock;

import java.util.ArrayList;

import org.robolectric.RuntimeEnvironment;

public class Meter {
    public String mac;
    /** Raw channel counts as the meter's sensor gives them. */
    public int r, g, b, ir;
    public int status;
    public int rssi = -50;

    public Meter(String mac, int r, int g, int b, int ir) {
        this.mac = mac;
        this.r = r;
        this.g = g;
        this.b = b;
        this.ir = ir;
    }

    /** One manufacturer-specific AD structure of 30 bytes: IR at 9-10, R 21-22, G 23-24, 'L' 'I' 25-26, B 27-28, status 29. */
    public byte[] advertisement() {
        byte[] sc = new byte[31];
        sc[0] = 30;
        sc[1] = (byte) 0xFF;
        put(sc, 9, ir);
        put(sc, 21, r);
        put(sc, 23, g);
        sc[25] = 'L';
        sc[26] = 'I';
        put(sc, 27, b);
        sc[29] = (byte) status;
        return sc;
    }

    private static void put(byte[] sc, int at, int count) {
        sc[at] = (byte) count;
        sc[at + 1] = (byte) (count >> 8);
    }

    public void advertise() {
        advertise(advertisement());
    }

    /** Delivers the bytes as this meter's scan result; nothing is heard while Bluetooth is off. */
    public void advertise(byte[] bytes) {
        BluetoothAdapter adapter = ((BluetoothManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        if (!adapter.isEnabled() || scanner == null) return;
        ScanResult result = new ScanResult(adapter.getRemoteDevice(mac), ScanRecord.parseFromBytes(bytes), rssi,
                SystemClock.elapsedRealtimeNanos());
        for (ScanCallback callback : new ArrayList<>(shadowOf(scanner).getScanCallbacks())) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
    }
}
