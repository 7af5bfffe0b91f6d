/*
 * Power-up step screen whose two buttons open the AAA battery screen or the micro-USB screen
 * without closing this one. While it is in the foreground, a toast asking to search for the device
 * repeats. onResume starts the toast and onPause or onStop removes it. onCreate clears
 * MainActivity.pairingDone, so a later onResume closes this screen only if that flag was set while
 * another screen was on top.
 */
package com.privetix.luxmeter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import b.a.k.m;

import com.privetix.luxmeter.ui.MainActivity;
import com.privetix.luxmeter.ui.MainActivity_AAA_Battery;
import com.privetix.luxmeter.ui.MainActivity_microUSB;

public class MainActivity_pwrUp extends m {

    public Button nextByBatteryButton;
    public Button nextByMicroUsbButton;

    //==================================================================================
    //** Repeating prompt to search for the device, started in onResume and stopped in onPause and onStop
    public Handler handler = new Handler();
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            Toast.makeText(MainActivity_pwrUp.this, getString(R.string.Prompt_SearchDevice_Next), Toast.LENGTH_LONG).show();
            // The runnable reposts itself, so the single post from onResume shows a toast at once
            // and then every 8000 ms until the callbacks are removed.
            handler.postDelayed(this, 8000);
        }
    };
    //==================================================================================

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_pwr_up);

        //** reset the flag checked in onResume
        MainActivity.pairingDone = false;

        nextByBatteryButton = findViewById(R.id.btn_nextStep_byBattery);
        nextByBatteryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This screen stays on the back stack, so coming back from the started screen runs
                // onResume and its pairingDone check.
                Intent intent = new Intent(getApplication(), MainActivity_AAA_Battery.class);
                startActivity(intent);
            }
        });

        nextByMicroUsbButton = findViewById(R.id.btn_nextStep_byMicroUSB);
        nextByMicroUsbButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getApplication(), MainActivity_microUSB.class);
                startActivity(intent);
            }
        });
    }


    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacks(runnable);
    }


    @Override
    public void onResume() {
        super.onResume();
        // If pairingDone was set while this screen was in the background, the screen closes on
        // return. Clearing the flag in onCreate keeps it open on first display.
        if(MainActivity.pairingDone){
            finish();
        }
        // Even when finish() was just called, the prompt is still posted here. The onPause that
        // follows finishing removes it again.
        handler.post(runnable);
    }


    @Override
    public void onStop() {
        super.onStop();
        handler.removeCallbacks(runnable);
    }


}
