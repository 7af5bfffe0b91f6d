/*
 * Tests the One-shot tab, which records the current reading as rows in the static
 * OneshotFragment.records, adds chart points and shows averages. Rows whose lux or CCT shows "---"
 * add no chart point for that cell, and the averages leave them out. The tests also cover
 * swipe-delete with renumbering, clean, and send. Send writes an .xls workbook named after the
 * meter and shares it by content Uri. A dropped link and denied storage permission each stop the
 * action.
 */
package com.privetix.luxmeter.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.meter.DeviceSummary;

import c.e.a.h.b_2;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.jjoe64.graphview.GraphView;
import com.privetix.luxmeter.AppRun;
import com.privetix.luxmeter.R;
import com.privetix.luxmeter.examples.Host;
import com.privetix.luxmeter.ui.oneshot.OneshotFragment;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;

import jxl.Sheet;
import jxl.Workbook;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/** The One-shot screen: record, delete, clean and send. */
public class OneshotTest extends AppRun {
    /**
     * Kept from startApp so that views of the fragments it hosts can be found directly.
     */
    MainActivity activity;

    /**
     * Every test starts on the One-shot tab with readings already flowing from the default
     * channels, which record as 490.3 lx and 4854 K.
     */
    @Before
    public void openOneshot() {
        pair(MAC, "Desk");
        activity = startApp();
        advertise(2);
        tap(R.id.navigation_oneshot);
    }

    /**
     * Pushes one advertisement with the given channels before tapping record, so the new row
     * reflects exactly these values.
     */
    private void record(int r, int g, int b, int ir) {
        meter.r = r;
        meter.g = g;
        meter.b = b;
        meter.ir = ir;
        meter.advertise();
        tap(R.id.button_oneshot);
    }

    /**
     * Joins the row's number, lux text and CCT text with spaces; out-of-range cells appear as
     * "---".
     */
    private String row(int index) {
        DeviceSummary row = OneshotFragment.records.get(index);
        return row.number + " " + row.lux + " " + row.cct;
    }

    /**
     * Returns the data list of the lux chart's first series.
     */
    private List<?> luxPoints() {
        return ((GraphView) activity.findViewById(R.id.lux_chart)).getSeries().get(0).c();
    }

    @Test
    public void addRecordsARowAPointAndTheAverages() {
        // One tap with the default channels gives row 1 with a time stamp of two-digit hours,
        // minutes and seconds; its point has a() 1 and b() exactly 490, a whole number, while the
        // averages show one decimal.
        tap(R.id.button_oneshot);
        assertEquals("1 490.3 4854", row(0));
        assertTrue(OneshotFragment.records.get(0).time.matches("\\d\\d:\\d\\d:\\d\\d"));
        b_2 point = (b_2) luxPoints().get(luxPoints().size() - 1);
        assertEquals(1, point.a(), 0);
        assertEquals(490, point.b(), 0);
        assertEquals("490.3lx", text(R.id.snapshot_avg_lux));
        assertEquals("4854.0K", text(R.id.snapshot_avg_cct));
    }

    @Test
    public void addSampleRulesAndAveragesLeaveDashesOutOfTheSums() {
        record(1, 1, 1, 0);               // below 1 lx
        record(500, 800, 800, 100);       // 8104 K
        record(17500, 20000, 17500, 2500); // above 10000 lx
        assertEquals("1 --- ---", row(0));
        assertEquals("2 465.2 ---", row(1));
        assertEquals("3 --- 4854", row(2));
        record(700, 800, 700, 100);
        assertEquals("4 490.3 4854", row(3));
        // Averages count only rows with both cells numeric, so row 2's 465.2 is left out: the lux
        // average is 490.3, not (465.2 + 490.3) / 2 = 477.75.
        assertEquals("490.3lx", text(R.id.snapshot_avg_lux)); // only row 4 has both
        assertEquals("4854.0K", text(R.id.snapshot_avg_cct));
        StringBuilder xs = new StringBuilder();
        // The chart keeps a starting point at 0.0; rows 2 and 4 add points at 2.0 and 4.0, and the
        // rows with dashed lux add none.
        for (Object point : luxPoints()) xs.append(((b_2) point).a()).append(' ');
        assertEquals("0.0 2.0 4.0 ", xs.toString()); // no point for a "---" cell
    }

    @Test
    public void withTheLinkDownNothingIsRecordedAndTheDropIsToldOnce() {
        // A zero countdown marks the link as down: two taps record nothing, only one toast
        // appears, and the link icon turns red.
        MainActivity.sensorReading.linkCountdown = 0;
        tap(R.id.button_oneshot);
        tap(R.id.button_oneshot);
        assertEquals(0, OneshotFragment.records.size());
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(app.getString(R.string.Prompt_FailConnect), ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_link_red_24x24,
                shadowOf(((ImageView) activity.findViewById(R.id.oneshot_linkState)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aLeftSwipeShowsDeleteWhichRemovesTheRowAndRenumbers() {
        // Red values 700, 800 and 900 make three different rows; row 1 matches the default 490.3 /
        // 4854, and the third row's lux is saved to check that it moves up.
        for (int i = 0; i < 3; i++) record(700 + 100 * i, 800, 700, 100);
        String third = OneshotFragment.records.get(2).lux;
        SwipeMenuListView list = activity.findViewById(R.id.listView);
        // Settling lays out the list so getChildAt(1) returns the second row's view.
        host.settle();
        View second = list.getChildAt(1);
        float y = second.getTop() + second.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A leftward swipe from x 250 to 100 through the second row's centre opens its swipe menu,
        // whose first child is the delete item.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 250, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 150, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, y, 0));
        ((ViewGroup) list.getOpenMenuView()).getChildAt(0).performClick();
        host.settle();
        assertEquals(2, OneshotFragment.records.size());
        assertEquals("1 490.3 4854", row(0));
        // Only the number and lux are compared, because the test does not fix the third row's CCT;
        // the number shows the renumbering from 3 to 2.
        assertEquals("2 " + third, row(1).substring(0, 2 + third.length()));
        assertEquals(2, luxPoints().size());
        // The adapter count matches the record list, showing the list view was refreshed after the
        // delete.
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void cleanEmptiesTheTableGraphsAndAverages() {
        record(700, 800, 700, 100);
        // After clean, the chart still holds one point and both averages show "---" without a
        // unit.
        tap(R.id.button_oneshot_clean);
        assertEquals(0, OneshotFragment.records.size());
        assertEquals(1, luxPoints().size());
        assertEquals("---", text(R.id.snapshot_avg_lux));
        assertEquals("---", text(R.id.snapshot_avg_cct));
    }

    @Test
    public void sendWritesTheWorkbookAndSharesIt() throws Exception {
        record(700, 800, 700, 100);
        record(1, 1, 1, 0);
        tap(R.id.button_oneshot_send);
        File file = new File(app.getFilesDir(), "Desk.xls");
        // jxl's getCell takes (column, row), both from zero. The title is at A1 and the meter name
        // at B3; data rows start at row 7, with the dashed CCT of the second record at D8. The
        // averages on row 10 count only the first record.
        Sheet sheet = Workbook.getWorkbook(file).getSheet(0);
        assertEquals("Illuminance Test Data", sheet.getCell(0, 0).getContents());
        assertEquals("Desk", sheet.getCell(1, 2).getContents());
        assertEquals("Result", sheet.getCell(0, 4).getContents());
        assertEquals("CCT (K)", sheet.getCell(3, 5).getContents());
        assertEquals("490.3", sheet.getCell(2, 6).getContents());
        assertEquals("---", sheet.getCell(3, 7).getContents());
        assertEquals("Average:", sheet.getCell(1, 9).getContents());
        assertEquals("490.3", sheet.getCell(2, 9).getContents());
        assertEquals("4854.0", sheet.getCell(3, 9).getContents());

        // As on the home screen, the last intent sent out is the chooser, and its wrapped intent's
        // stream Uri must read back the workbook's bytes.
        Intent chooser = host.outside.get(host.outside.size() - 1);
        Uri uri = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            assertArrayEquals(Files.readAllBytes(file.toPath()), in.readAllBytes());
        }
    }

    @Test
    public void theFileIsNamedAfterTheMeterUnlessTheNameIsNoValidFileName() {
        record(700, 800, 700, 100);
        // Only "Lab A" gets its own file; a one-character name, a leading space and a trailing dot
        // each fall back to LuxSeeker_TestData.xls.
        String[] names = {"Lab A", "A", " Lab", "Lab."};
        boolean[] valid = {true, false, false, false};
        for (int i = 0; i < names.length; i++) {
            MainActivity.deviceName = names[i];
            // Called directly with a null argument, so no view is needed; each pass sets the
            // static deviceName first.
            activity.exportExcel(null);
            assertEquals(names[i], valid[i], new File(app.getFilesDir(), names[i] + ".xls").exists());
        }
        assertTrue(new File(app.getFilesDir(), "LuxSeeker_TestData.xls").exists());
    }

    @Test
    public void withoutStoragePermissionsSendAsksAndWritesNothing() {
        record(700, 800, 700, 100);
        // With write permission denied, clicking send only records a permission request carrying
        // 100 in its third slot, and no workbook is written.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(R.id.button_oneshot_send).performClick();
        assertEquals(100, Host.requests.get(0)[2]);
        assertFalse(new File(app.getFilesDir(), "Desk.xls").exists());
    }
}
