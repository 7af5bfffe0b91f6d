/*
 * Checks the Curve tab with a paired meter and a saved interval of 2.5 s. It covers one point per
 * interval with the max and min texts and limit line, clearing, no points while linkCountdown is
 * zero, and the axis range that ChartHelper.setAxisRange sets.
 */
package com.privetix.luxmeter.ui;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;

import app.meter.ChartHelper;

import c.c.a.a.e.j;

import com.github.mikephil.charting.charts.LineChart;
import com.privetix.luxmeter.AppRun;
import com.privetix.luxmeter.R;

import org.junit.Before;
import org.junit.Test;

/** The Curve screen: a live lux curve at the interval saved in device setting. */
public class CurveTest extends AppRun {
    LineChart chart;

    @Before
    public void openCurve() {
        pair(MAC, "Desk");
        // Written before startApp so the app starts with it. CurveFragment.intervalMillis then
        // gives 2500 ms.
        app.getSharedPreferences("prefile", 0).edit().putString("scan_interval", "2.5").commit();
        startApp();
        // Two seconds of advertising before the tab opens, so the link is up when the first tick
        // comes.
        advertise(2);
        tap(R.id.navigation_curve);
        chart = host.top().findViewById(R.id.curve_chart);
    }

    private int points() {
        return chart.getData().i_3.isEmpty() ? 0 : ((j) chart.getData().i_3.get(0)).s.size();
    }

    @Test
    public void gainsAPointEachIntervalWithTheHighestLowestAndLimitLine() {
        advertise(5);   // read at 2.5 s and 5 s: 490.3 lx
        meter.r = 900;
        advertise(5);   // read at 7.5 s and 10 s: 508.6 lx
        // Two points from each five-second block: 2 + 2 = 4.
        assertEquals(4, points());
        assertEquals("Max: 508.6 lx", text(R.id.curve_max));
        assertEquals("Min: 490.3 lx", text(R.id.curve_min));
        // The limit line sits at the new maximum, checked to within 0.1.
        assertEquals(508.6, chart.getAxisLeft().z.get(0).g, 0.1);

        tap(R.id.button_curve_clear);
        assertEquals(0, points());
        assertEquals("", text(R.id.curve_max));
    }

    @Test
    public void noPointWhileTheLinkIsDown() {
        // Forces the link down. No advertisement runs in the six seconds that follow, so every
        // tick skips adding a point.
        MainActivity.sensorReading.linkCountdown = 0;
        host.run(6);
        assertEquals(0, points());
    }

    @Test
    public void setAxisRangeAppliesAMinimumBelowTheMaximum() {
        // Given 100 and 1000, the left axis is expected to span 100 to 1000, and the right axis to
        // share the 1000 maximum.
        new ChartHelper(chart, "Lux", Color.WHITE).setAxisRange(100, 1000, 5);
        assertEquals(100, chart.getAxisLeft().H, 0);
        assertEquals(1000, chart.getAxisLeft().G, 0);
        assertEquals(1000, chart.getAxisRight().G, 0);
    }
}
