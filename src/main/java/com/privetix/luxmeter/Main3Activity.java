/*
 * Runs a pass/fail check once a second on the readings in MainActivity.sensorReading. onCreate
 * starts pollTask through the handler, and onDestroy removes it. A tick with fresh samples and
 * rssi above -70 shows the MAC, lux and CCT, and colours each against targetLux or targetCct
 * within plus or minus tolerance. It shows PASS only if both are inside and the low four bits of
 * faultFlags are clear. Other ticks count up the static missCount and, after enough misses, show
 * "no device found" on every view.
 */
package com.privetix.luxmeter;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import b.a.k.m;

import com.privetix.luxmeter.ui.MainActivity;

import java.text.DecimalFormat;

public class Main3Activity extends m {

    public final Handler handler = new Handler();
    public TextView macView;
    public TextView luxView;
    public TextView cctView;
    public TextView resultView;
    public static int missCount = 0;

    public double measuredLux = 0.0;
    public double measuredCct = 0.0;
    public double targetLux = 375;
    public double targetCct = 6150;
    public double tolerance = 0.15;

    public final Runnable pollTask = new Runnable() {
        @Override
        public void run() {

            if (MainActivity.sensorReading.newSamples > 0 && MainActivity.sensorReading.rssi > -70) {
                macView.setText("MAC: " + MainActivity.sensorReading.mac);
                macView.setTextColor(Color.BLACK);
                DecimalFormat df = new DecimalFormat("#.#");
                luxView.setText("照度: " + df.format(MainActivity.sensorReading.lux) + " lx");
                measuredLux = MainActivity.sensorReading.lux;
                // The range is open at both ends. With 375 lx and 0.15 it runs from 318.75 to
                // 431.25, and a reading exactly on a bound turns red.
                if(measuredLux>(1-tolerance)*targetLux && measuredLux<(1+tolerance)*targetLux){
                    luxView.setTextColor(Color.BLACK);
                }else{
                    luxView.setTextColor(Color.RED);
                }
                cctView.setText("CCT: " + (int)MainActivity.sensorReading.cct + "K");
                measuredCct = MainActivity.sensorReading.cct;
                // For the CCT target, 6150 with 0.15 gives the open range 5227.5 to 7072.5 K.
                if(measuredCct>(1-tolerance)*targetCct && measuredCct<(1+tolerance)*targetCct){
                    cctView.setTextColor(Color.BLACK);
                }else{
                    cctView.setTextColor(Color.RED);
                }
                if(measuredLux>(1-tolerance)*targetLux && measuredLux<(1+tolerance)*targetLux &&
                        measuredCct>(1-tolerance)*targetCct && measuredCct<(1+tolerance)*targetCct &&
                        (MainActivity.sensorReading.faultFlags&0xF)==0x0){
                    resultView.setTextColor(Color.BLUE);
                    resultView.setText("PASS");
                }else{
                    resultView.setTextColor(Color.RED);
                    // Bits 0x2 and 0x4 are tested separately, so with both set the 0x4 text
                    // overwrites the 0x2 text. Plain FAIL shows only when neither bit is set,
                    // which covers a range miss or a fault in bits 0x1 or 0x8.
                    if ((MainActivity.sensorReading.faultFlags & 0x2) != 0x0)
                    {
                        resultView.setText("FAIL (VDD UV)");
                    }

                    if ((MainActivity.sensorReading.faultFlags & 0x4) != 0x0)
                    {
                        resultView.setText("FAIL (VDD OV)");
                    }
                    else if ((MainActivity.sensorReading.faultFlags & 0x2) == 0x0)
                    {
                        resultView.setText("FAIL");
                    }
                }

                // Zeroing newSamples marks these readings as shown, so the next tick takes the
                // miss branch unless newSamples is raised again in between.
                MainActivity.sensorReading.newSamples = 0;
            } else {

                // missCount is static and a good reading does not reset it. Starting from 0, the
                // message first appears on the fourth miss. The counter is then set to 0 and
                // incremented to 1, so later messages come every third miss.
                if(missCount>2){
                    macView.setTextColor(Color.RED);
                    macView.setText("no device found");
                    luxView.setTextColor(Color.RED);
                    luxView.setText("no device found");
                    cctView.setTextColor(Color.RED);
                    cctView.setText("no device found");
                    resultView.setTextColor(Color.RED);
                    resultView.setText("FAIL");
                    missCount = 0;
                }

                missCount++;
            }
            // Reposting at the end of every tick keeps the one-second loop alive until onDestroy
            // removes the pending run.
            handler.postDelayed(pollTask, 1000);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main3);

        macView = findViewById(R.id.pcba_dev_mac);
        luxView = findViewById(R.id.pcba_dev_lux);
        cctView = findViewById(R.id.pcba_dev_cct);
        resultView = findViewById(R.id.pcba_dev_result);
        TextView testCondition = findViewById(R.id.test_spec);
        DecimalFormat df = new DecimalFormat("#.#");
        // Shows the same bounds that pollTask tests, formatted to at most one decimal place.
        testCondition.setText("通過條件:\n  " +
                df.format(targetLux*(1-tolerance))+" < Lux < "+ df.format(targetLux*(1+tolerance))+"\n  " +
                df.format(targetCct*(1-tolerance))+" < CCT < "+ df.format(targetCct*(1+tolerance)));
        handler.postDelayed(pollTask, 1000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(pollTask);
    }
}
