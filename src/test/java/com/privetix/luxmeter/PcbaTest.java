/*
 * Opens the PCBA test screen from the fourth Setting row with a paired meter, then sets counts
 * inside the test condition. Each check sets the meter's status byte, advertises, and reads the
 * result text. The tests cover pass and fail, fault bits, reopening the screen, and a weak signal.
 */
package com.privetix.luxmeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;

/** The PCBA test screen, reached from the Setting tab. */
public class PcbaTest extends AppRun {

    @Before
    public void openPcbaTest() {
        pair(MAC, "Desk");
        startApp();
        host.run(2);
        tap(R.id.navigation_setting);
        openFromSetting();
        meter.r = 300;  // 375.0 lx, 6196 K
        meter.g = 640;
        meter.b = 460;
    }

    private void openFromSetting() {
        ListView list = host.top().findViewById(R.id.setting_list);
        // Row 3 is the fourth title. Its id must also be 3, since SettingFragment switches on the
        // id to open Main3Activity.
        list.performItemClick(list.getChildAt(3), 3, 3);
        host.settle();
    }

    private String result(int status) {
        meter.status = status;
        // One second with an advertisement, then one quiet second, before the result is read.
        advertise(1);
        host.run(1);
        return text(R.id.pcba_dev_result);
    }

    @Test
    public void showsTheConditionAndPassesAMeterInsideIt() {
        assertTrue(text(R.id.test_spec).endsWith("318.8 < Lux < 431.2\n  5227.5 < CCT < 7072.5"));
        assertEquals("PASS", result(0));
        assertEquals("MAC: " + MAC, text(R.id.pcba_dev_mac));
        assertEquals("照度: 375 lx", text(R.id.pcba_dev_lux));
        assertEquals("CCT: 6195K", text(R.id.pcba_dev_cct));
    }

    @Test
    public void failsOutsideTheConditionOrOnALowFaultBit() {
        // Status 0x2 and 0x4 each give a labelled failure. 0x6, with both bits set, is expected to
        // show only the OV label.
        assertEquals("FAIL (VDD UV)", result(0x2));
        assertEquals("FAIL (VDD OV)", result(0x4));
        assertEquals("FAIL (VDD OV)", result(0x6));
        // Bit 0x1 fails with no label.
        assertEquals("FAIL", result(0x1));
        meter.r = 700;
        meter.g = 800;
        meter.b = 700;
        // The default counts lie outside the condition, so a zero status still fails.
        assertEquals("FAIL", result(0));
    }

    @Test
    public void aClosedScreenStopsPollingSoTheReopenedOneTakesTheReadings() {
        assertEquals("PASS", result(0));
        host.top().onBackPressed();
        // Settling closes the finished screen before the Setting list is used again.
        host.settle();
        openFromSetting();
        meter.r = 310;  // 381.5 lx, 6180 K
        meter.g = 650;
        meter.b = 470;
        // Five seconds of the new counts, all to be read by the reopened screen.
        advertise(5);
        assertEquals("照度: 381.5 lx", text(R.id.pcba_dev_lux));
        assertEquals("PASS", text(R.id.pcba_dev_result));
    }

    @Test
    public void weakOrMissingSamplesEndInNoDeviceFound() {
        // An RSSI of -70 counts as weak here. One advertisement and three quiet seconds are
        // expected to end with no device found.
        meter.rssi = -70;
        advertise(1);
        host.run(3);
        assertEquals("no device found", text(R.id.pcba_dev_mac));
        assertEquals("FAIL", text(R.id.pcba_dev_result));
    }
}
