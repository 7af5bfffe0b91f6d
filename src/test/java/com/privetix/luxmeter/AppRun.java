/*
 * Base for the app tests. Before each test it resets the app's static state, turns Bluetooth and
 * location on, and makes a fresh Host and a meter at MAC with counts 700, 800, 700, 100. The meter
 * advertises only when a test asks. Helpers save a pairing in the preferences, launch MainActivity
 * as the launcher would, advertise for whole seconds, and read or tap views on the top activity.
 */
package com.privetix.luxmeter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.widget.TextView;

import app.meter.Measurement;

import com.privetix.luxmeter.examples.Host;
import com.privetix.luxmeter.examples.Meter;
import com.privetix.luxmeter.ui.MainActivity;
import com.privetix.luxmeter.ui.oneshot.OneshotFragment;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Starts the app as the start command does: Bluetooth and location on, a meter in range, a fresh host. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.PermissionDialog.class)
public abstract class AppRun {
    public static final String MAC = "C4:7F:0E:00:00:01";
    public Application app;
    public Host host;
    public Meter meter;

    @Before
    public void resetApp() {
        app = RuntimeEnvironment.getApplication();
        // These are static fields of the app, so each test sets them back to the same starting
        // values, whatever an earlier test left.
        MainActivity.sensorReading = new Measurement();
        MainActivity.rawDataMode = false;
        MainActivity.scanAllDevices = false;
        MainActivity.deviceChosen = false;
        MainActivity.pairingDone = false;
        MainActivity.permissionsGranted = false;
        MainActivity.scanResults.clear();
        OneshotFragment.records.clear();
        Main3Activity.missCount = 0;
        // Bluetooth on, so Meter.advertise reaches the app's scan callbacks.
        bluetooth(true);
        LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setLocationEnabled(true);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // A new Host also drops permission requests and started activities queued by an earlier
        // test.
        host = new Host();
        meter = new Meter(MAC, 700, 800, 700, 100);
    }

    public void bluetooth(boolean on) {
        shadowOf(((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()).setEnabled(on);
    }

    public void pair(String mac, String name) {
        // Same store and keys as Start's --saved. commit writes synchronously, so calling it
        // before startApp makes the app start paired.
        app.getSharedPreferences("prefile", 0).edit().putString("mac", mac).putString("name", name).commit();
    }

    public MainActivity startApp() {
        return host.launch(MainActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    /** Advertises once a second for this long. */
    public void advertise(int seconds) {
        // One advertisement, then one second of looper time, so the app's own timers advance
        // between readings.
        for (int i = 0; i < seconds; i++) {
            meter.advertise();
            host.run(1);
        }
    }

    public String text(int id) {
        // A missing id gives a NullPointerException, and a view that is not a TextView a
        // ClassCastException; either fails the test.
        return ((TextView) host.top().findViewById(id)).getText().toString();
    }

    public void tap(int id) {
        View view = host.top().findViewById(id);
        view.performClick();
        // Settling after the click launches any activity it started and closes finished ones
        // before the next check.
        host.settle();
    }
}
