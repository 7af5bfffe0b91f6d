/*
 * Draws a live lux chart and keeps the highest and lowest readings beside it. e0 queues
 * refreshTask one interval ahead, and the task reposts itself on each run, so a single post keeps
 * the loop going until a0 or g0 removes it. Each run reads the shared MainActivity.sensorReading
 * and adds a point only while its linkCountdown is above zero. The chart helper and both texts are
 * set when the view is built, and the clear button empties all three.
 */
package com.privetix.luxmeter.ui.curve;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.meter.ChartHelper;
import app.meter.history.HistoryViewModel;

import b.k.a.c_2;

import com.privetix.luxmeter.R;
import com.privetix.luxmeter.ui.MainActivity;

import java.text.DecimalFormat;

/**
 * Plots a live lux curve. While the refresh loop is posted, it adds the current lux every
 * MainActivity.scanInterval seconds as long as the link is open, and shows the highest and lowest.
 */
public class CurveFragment extends c_2 {

    public HistoryViewModel model;
    public ChartHelper chartHelper;
    public TextView maxText;
    public TextView minText;

    /**
     * Runs tasks on the looper of the thread that creates the fragment. The posts and removals
     * below all go through this one handler.
     */
    public final Handler handler = new Handler();

    public final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            // Adds nothing while the link is down, but the repost below still runs. Points resume
            // as soon as the countdown is positive again.
            if (MainActivity.sensorReading.linkCountdown > 0) {
                chartHelper.addEntry((float) MainActivity.sensorReading.lux);
                // The limit line is redrawn at the current maximum on every tick.
                chartHelper.addLimitLine(chartHelper.maxLux, a(R.string.curve_max), Color.RED);
                // "#.#" keeps at most one decimal and drops a zero one: 490.3 prints as "490.3",
                // 500.0 as "500".
                DecimalFormat fmt = new DecimalFormat("#.#");
                maxText.setText(a(R.string.curve_max) + ": " + fmt.format(chartHelper.maxLux) + " lx");
                minText.setText(a(R.string.curve_min) + ": " + fmt.format(chartHelper.minLux) + " lx");
            }
            // Reposts unconditionally, so the loop only stops through removeCallbacks.
            handler.postDelayed(this, intervalMillis());
        }
    };

    // the interval saved in device setting, in seconds; decimals such as "2.5" are allowed
    public static long intervalMillis() {
        // "2.5" gives 2.5 * 1000 = 2500 ms. The cast truncates anything below a millisecond. Text
        // that is not a number throws NumberFormatException.
        return (long) (Double.parseDouble(MainActivity.scanInterval) * 1000);
    }

    @Override
    public void a0() {
        super.a0();
        // Removes every pending post of refreshTask, so no more points are added.
        handler.removeCallbacks(refreshTask);
    }

    @Override
    public void e0() {
        super.e0();
        // The first point comes one interval after this, not at once.
        handler.postDelayed(refreshTask, intervalMillis());
    }

    @Override
    public void g0() {
        super.g0();
        // Same removal as above, so either path stops the loop.
        handler.removeCallbacks(refreshTask);
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        model = a.a.a.a.a_2.a(CurveFragment.this).a(HistoryViewModel.class);
        View view = inflater.inflate(R.layout.fragment_curve, container, false);

        chartHelper = new ChartHelper(view.findViewById(R.id.curve_chart), "Lux", Color.rgb(72, 156, 229));
        maxText = view.findViewById(R.id.curve_max);
        minText = view.findViewById(R.id.curve_min);

        Button clearButton = view.findViewById(R.id.button_curve_clear);
        clearButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Clears the chart and blanks both texts. The next tick with the link up writes
                // them again.
                chartHelper.clearData();
                maxText.setText("");
                minText.setText("");
            }
        });
        return view;
    }
}
