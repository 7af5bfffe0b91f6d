/*
 * Tests the Setting tab's rows and the pages they open. The device setting page shows the saved
 * name and interval, saves edits to the "prefile" preferences and shows a tick dialog. An interval
 * outside the accepted set falls back to "2", and the text "lightLID" toggles the RAW flag. The
 * tick activity closes itself after two steps.
 */
package com.privetix.luxmeter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.ListView;

import com.privetix.luxmeter.AppRun;
import com.privetix.luxmeter.Main3Activity;
import com.privetix.luxmeter.MainActivity_pwrUp;
import com.privetix.luxmeter.MainActivity_userManual_list;
import com.privetix.luxmeter.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The Setting tab, device setting and the tick. */
public class SettingTest extends AppRun {

    /**
     * Each test starts on the Setting tab with the meter paired as "Desk".
     */
    @Before
    public void openSetting() {
        pair(MAC, "Desk");
        startApp();
        tap(R.id.navigation_setting);
    }

    /**
     * Clicks the row's child view and settles, so the page it opens is host.top() when the caller
     * checks.
     */
    private void row(int position) {
        ListView list = host.top().findViewById(R.id.setting_list);
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        host.settle();
    }

    /**
     * Types the interval into the scan field and taps update, the path by which both the name and
     * the interval are saved.
     */
    private void update(String interval) {
        ((EditText) host.top().findViewById(R.id.id_scan)).setText(interval);
        tap(R.id.setting_update);
    }

    @Test
    public void eachRowOpensItsPageAndTheLastShowsTheVersion() {
        Class<?>[] pages = {MainActivity_DeviceSetting.class, MainActivity_pwrUp.class,
                MainActivity_userManual_list.class, Main3Activity.class};
        // Finishing each page and settling returns to the tab before the next row is clicked.
        for (int position = 0; position < pages.length; position++) {
            row(position);
            assertEquals(pages[position], host.top().getClass());
            host.top().finish();
            host.settle();
        }
        // Row 4 opens nothing, so the stack stays at the main activity; its item is the text
        // "Version 1.0".
        row(4);
        assertEquals(1, host.stack.size());
        ListView list = host.top().findViewById(R.id.setting_list);
        assertEquals("Version 1.0", list.getItemAtPosition(4));
    }

    @Test
    public void deviceSettingShowsSavesAndTicksThenBackCloses() {
        row(0);
        assertEquals("Desk", text(R.id.id_name));
        assertEquals("2", text(R.id.id_scan));
        ((EditText) host.top().findViewById(R.id.id_name)).setText("Lab");
        update("2.5");
        // Both values are stored as strings under "name" and "scan_interval", so the decimal 2.5
        // is kept as typed.
        SharedPreferences prefs = app.getSharedPreferences("prefile", 0);
        assertEquals("Lab", prefs.getString("name", ""));
        assertEquals("2.5", prefs.getString("scan_interval", ""));
        // The tick dialog is gone after one step; the next update shows that a click on its decor
        // view also dismisses it.
        Dialog tick = ShadowDialog.getLatestDialog();
        assertTrue(tick.isShowing());
        host.run(1);
        assertFalse(tick.isShowing());
        update("3");
        ShadowDialog.getLatestDialog().getWindow().getDecorView().performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Both back controls on the device setting page return to MainActivity.
        tap(R.id.device_setting_back);
        assertEquals(MainActivity.class, host.top().getClass());
        row(0);
        tap(R.id.device_setting_back_sign);
        assertEquals(MainActivity.class, host.top().getClass());
    }

    @Test
    public void theIntervalFallsBackToTwoAndLightLidTogglesTheRawFlag() {
        row(0);
        // "abc", "0.5", "61" and the empty string are each rejected and reset to "2", both in the
        // static field and in the field on screen, while "60" is kept.
        for (String interval : new String[]{"abc", "0.5", "61", ""}) {
            update(interval);
            assertEquals(interval, "2", MainActivity.scanInterval);
            assertEquals(interval, "2", text(R.id.id_scan));
        }
        update("60");
        assertEquals("60", MainActivity.scanInterval);
        // "lightLID" entered as the interval flips rawDataMode on and then off again, each time
        // with a toast, and the interval is reset to "2".
        update("lightLID");
        assertTrue(MainActivity.rawDataMode);
        assertEquals("Ensable RAW data", ShadowToast.getTextOfLatestToast());
        assertEquals("2", MainActivity.scanInterval);
        update("lightLID");
        assertFalse(MainActivity.rawDataMode);
        assertEquals("Disable RAW data", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theTickClosesItselfAfterTwoSeconds() {
        // Launched over the main activity, the tick is not finishing after one step and is gone
        // after two, leaving the stack at 1.
        MainActivity_tick tick = host.launch(MainActivity_tick.class, null);
        host.run(1);
        assertFalse(tick.isFinishing());
        host.run(1);
        assertEquals(1, host.stack.size());
    }
}
