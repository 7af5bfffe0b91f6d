/*
 * Tests what happens at start-up when access is missing. A denied permission is toasted and asked
 * for again until granted, after which scanning yields 490.3 lx. A permission denied for good is
 * not asked for again. With Bluetooth off the app sends an enable request and scans once it is on,
 * and with location off it toasts and opens the location settings.
 */
package com.privetix.luxmeter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.privetix.luxmeter.AppRun;
import com.privetix.luxmeter.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/** Permissions, Bluetooth and location at start. */
public class PermissionsTest extends AppRun {

    /**
     * Looks through every intent the app sent outside itself and returns true at the first one
     * with the given action.
     */
    private boolean sent(String action) {
        for (Intent intent : host.outside) {
            if (action.equals(intent.getAction())) return true;
        }
        return false;
    }

    @Test
    public void aDenialIsToldAndAskedAgainUntilGrantedThenTheScanStarts() {
        pair(MAC, "Desk");
        // While permission is refused, no reading arrives and lux stays 0; allowing it lets a
        // later request succeed, and four advertisement rounds give 490.3 lx.
        host.allow = false;
        startApp();
        assertEquals(app.getString(R.string.Prompt_BluetoothPermission), ShadowToast.getTextOfLatestToast());
        advertise(1);
        assertEquals(0, MainActivity.sensorReading.lux, 0);
        host.allow = true;
        advertise(4);
        assertEquals(490.3, MainActivity.sensorReading.lux, 0.1);
    }

    @Test
    public void aPermissionDeniedForGoodIsNotAskedForAgain() {
        pair(MAC, "Desk");
        host.allow = false;
        // With asking again ruled out, six further steps add no toast, showing the denial is not
        // repeated.
        host.askAgain = false;
        startApp();
        int toasts = ShadowToast.shownToastCount();
        host.run(6);
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void withBluetoothOffItAsksToTurnItOnAndScansOnceOn() {
        pair(MAC, "Desk");
        bluetooth(false);
        startApp();
        host.run(2);
        assertTrue(sent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
        bluetooth(true);
        advertise(5);
        assertEquals(490.3, MainActivity.sensorReading.lux, 0.1);
    }

    @Test
    public void withLocationOffItSaysSoAndOpensTheLocationSettings() {
        pair(MAC, "Desk");
        // Every permission is granted so that only the location check can fail; both the location
        // switch and the GPS provider are turned off.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LocationManager location = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
        shadowOf(location).setLocationEnabled(false);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        startApp();
        assertEquals(app.getString(R.string.Prompt_LocationService), ShadowToast.getTextOfLatestToast());
        host.run(3);
        assertTrue(sent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
    }
}
