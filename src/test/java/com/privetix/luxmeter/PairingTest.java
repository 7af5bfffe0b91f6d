/*
 * Walks the pairing flow from an unpaired start: power-up screen, battery or micro-USB step, then
 * the search. The tests check that the stronger of two meters is saved with the typed name and
 * then read on Home, that a known meter offers its saved name, and that an empty search shows the
 * failure toast.
 */
package com.privetix.luxmeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.privetix.luxmeter.examples.Meter;
import com.privetix.luxmeter.ui.Main2Activity;
import com.privetix.luxmeter.ui.MainActivity;
import com.privetix.luxmeter.ui.MainActivity_AAA_Battery;
import com.privetix.luxmeter.ui.MainActivity_microUSB;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Pairing a meter: power-up screen, battery or micro-USB step, search and name. */
public class PairingTest extends AppRun {

    /**
     * Reads the name field of the latest alert dialog. Fails with a NullPointerException if no
     * dialog was shown.
     */
    private EditText nameInput() {
        return ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.edittext);
    }

    @Test
    public void theStrongerOfTwoMetersIsSavedThenReadOnHome() {
        // A second meter, weaker at -80 against -40, so the save below must pick MAC.
        Meter far = new Meter("C4:7F:0E:00:00:02", 500, 500, 500, 50);
        far.rssi = -80;
        meter.rssi = -40;
        startApp();
        host.run(2);
        assertTrue(host.top() instanceof MainActivity_pwrUp);
        // Unpaired, the app has moved to the power-up screen within two seconds and shown this
        // prompt.
        assertEquals(app.getString(R.string.Prompt_SearchDevice_Next), ShadowToast.getTextOfLatestToast());
        tap(R.id.btn_nextStep_byBattery);
        assertTrue(host.top() instanceof MainActivity_AAA_Battery);
        tap(R.id.btn_nextStep);
        assertTrue(host.top() instanceof Main2Activity);
        // Eleven seconds of both meters advertising, after which the name dialog is expected,
        // prefilled with the app name.
        for (int second = 0; second < 11; second++) {
            far.advertise();
            meter.advertise();
            host.run(1);
        }
        assertEquals(app.getString(R.string.app_name), nameInput().getText().toString());
        nameInput().setText("Desk");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Settling closes the pairing activities, leaving only one on the stack.
        host.settle();

        assertEquals(1, host.stack.size());
        SharedPreferences prefs = app.getSharedPreferences("prefile", 0);
        assertEquals(MAC, prefs.getString("mac", ""));
        assertEquals("Desk", prefs.getString("name", ""));
        for (int second = 0; second < 3; second++) {
            far.advertise();
            meter.advertise();
            host.run(1);
        }
        assertEquals("Desk", text(R.id.text_dev_id));
        // Read from the default counts 700, 800, 700, 100.
        assertEquals("490.3 lx", text(R.id.text_dev_lux));
    }

    @Test
    public void theSameMeterPickedAgainOffersItsSavedNameAfterFourSeconds() {
        pair(MAC, "Desk");
        startApp();
        // Opens the search screen directly over MainActivity, with no intent extras.
        host.launch(Main2Activity.class, null);
        advertise(5);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Desk", nameInput().getText().toString());
    }

    @Test
    public void withNoMeterInRangeTheSearchSaysSoAndStartsOver() {
        startApp();
        host.run(2);
        tap(R.id.btn_nextStep_byMicroUSB);
        assertTrue(host.top() instanceof MainActivity_microUSB);
        tap(R.id.btn_nextStep);
        // Twelve seconds with no advertisement: no dialog opens, the failure toast shows, and
        // scanAllDevices is left on.
        host.run(12);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(app.getString(R.string.Prompt_SearchingFail), ShadowToast.getTextOfLatestToast());
        assertTrue(MainActivity.scanAllDevices);
    }
}
