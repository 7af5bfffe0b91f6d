/*
 * Shows a setup screen whose button opens Main2Activity to search for a device. It closes itself
 * when the user comes back after a device has been chosen. The static MainActivity.deviceChosen
 * flag, cleared on creation and set by Main2Activity when its scan picks a device, links the two
 * screens.
 */
package com.privetix.luxmeter.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import b.a.k.m;

import com.privetix.luxmeter.R;

public class MainActivity_AAA_Battery extends m {
    public Button nextButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main__aaa__battery);
        // Cleared here so that onResume closes this screen only after Main2Activity has chosen a
        // device and set deviceChosen.
        MainActivity.deviceChosen = false;
        nextButton = findViewById(R.id.btn_nextStep);

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent myIntent = new Intent(getApplication(), Main2Activity.class);
                startActivity(myIntent);
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        // If the search was abandoned or found nothing, deviceChosen stays false and this screen
        // remains open for another try.
        if(MainActivity.deviceChosen) {
            finish();
        }
    }
}
