/*
 * Tests how scanCallback decodes advertisements into MainActivity.sensorReading. The status byte
 * decides whether gains apply, the matrix depends on the ratio of the fourth channel to the
 * second, and zero channels give zero. Unmarked, short or other meters' packets leave the reading
 * at 0 lux with an empty MAC. A recreated activity leaves exactly one scan callback registered.
 */
package com.privetix.luxmeter.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothManager;
import android.content.Context;

import com.privetix.luxmeter.AppRun;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

/** How scanCallback turns the meter's advertisements into MainActivity.sensorReading. */
public class ScanTest extends AppRun {

    /**
     * Each test starts with the meter paired and two steps run, so scanning is under way before
     * any advertisement is sent.
     */
    @Before
    public void startPaired() {
        pair(MAC, "Desk");
        startApp();
        host.run(2);
    }

    @Test
    public void aRecreatedActivityLeavesOneScanRunning() {
        // Counting the callbacks on the shadow LE scanner after recreate shows that the new
        // activity does not leave a second scan running beside the first.
        host.stack.get(0).recreate();
        host.run(2);
        assertEquals(1, shadowOf(((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE))
                .getAdapter().getBluetoothLeScanner()).getScanCallbacks().size());
    }

    @Test
    public void gainsApplyOnlyWhenTheStatusByteIsZero() {
        meter.advertise();
        assertEquals(651, MainActivity.sensorReading.red);
        assertEquals(79, MainActivity.sensorReading.infrared);
        // With status 0 the gains apply and raw red 700 reads as 651; a nonzero status 0x10 keeps
        // the raw 700, and lux rises to 513.459.
        meter.status = 0x10;
        meter.advertise();
        assertEquals(700, MainActivity.sensorReading.red);
        assertEquals(513.459, MainActivity.sensorReading.lux, 0.001);
    }

    @Test
    public void theMatrixFollowsTheRatioOfTheFourthToTheSecondChannel() {
        meter.advertise(); // 79 / 762 = 0.104: matrixA
        assertEquals(490.324, MainActivity.sensorReading.lux, 0.001);
        assertEquals(4854.5, MainActivity.sensorReading.cct, 0.1);
        meter.ir = 90; // 71 / 762 = 0.093: matrixB
        meter.advertise();
        assertEquals(630.805, MainActivity.sensorReading.lux, 0.001);
    }

    @Test
    public void zeroChannelsGiveZeroLuxAndZeroKelvin() {
        meter.advertise();
        // With all four channels at 0, both lux and CCT come out as 0.
        meter.r = meter.g = meter.b = meter.ir = 0;
        meter.advertise();
        assertEquals(0, MainActivity.sensorReading.lux, 0);
        assertEquals(0, MainActivity.sensorReading.cct, 0);
    }

    @Test
    public void otherMetersUnmarkedAndShortPacketsChangeNothing() {
        byte[] unmarked = meter.advertisement();
        // Zeroing byte 26 removes the mark, 29 bytes is too short, and a different MAC belongs to
        // another meter; none of the three changes the reading.
        unmarked[26] = 0;
        meter.advertise(unmarked);
        meter.advertise(Arrays.copyOf(meter.advertisement(), 29));
        meter.mac = "C4:7F:0E:00:00:02";
        meter.advertise();
        assertEquals(0, MainActivity.sensorReading.lux, 0);
        assertEquals("", MainActivity.sensorReading.mac);
    }
}
