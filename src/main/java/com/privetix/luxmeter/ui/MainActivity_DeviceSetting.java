/*
 * Lets the user edit the device name and the scan interval, both kept as strings under "name" and
 * "scan_interval" in the "prefile" preferences and mirrored in MainActivity's static deviceName
 * and scanInterval. On creation the fields are filled from preferences. The interval shows "2"
 * when the in-memory interval is non-numeric or outside 1 to 60. The update action checks the
 * typed interval the same way, writes both values back and shows a SplashDialog; both back
 * controls just close the screen.
 */
package com.privetix.luxmeter.ui;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import b.a.k.m;

import app.meter.SplashDialog;

import com.privetix.luxmeter.R;

public class MainActivity_DeviceSetting extends m {
    public TextView backText;
    public TextView updateText;

    public EditText nameEdit;
    public EditText scanEdit;

    public SharedPreferences prefs;

    /**
     * Accepts an optional leading minus, digits, and an optional fraction with at least one digit
     * after the point. "12", "-3" and "1.5" pass; "1.", ".5", "+2" and "" fail.
     */
    public static boolean isNumeric(String str)
    {
        return str.matches("-?\\d+(\\.\\d+)?");
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main__device_setting);
        backText = findViewById(R.id.device_setting_back);
        updateText = findViewById((R.id.setting_update));
        nameEdit = findViewById(R.id.id_name);
        scanEdit = findViewById(R.id.id_scan);

        prefs = getSharedPreferences("prefile", MODE_PRIVATE);
        String friendlyName = prefs.getString("name", "");
        String friendlyScanInterval = prefs.getString("scan_interval", "2");

        if(isNumeric(MainActivity.scanInterval)) {
            int scan_interval = 0;
            // Integer.valueOf rejects a fractional string such as "2.7". That string is then read
            // as a double and truncated toward zero, giving 2.
            try {
                scan_interval = Integer.valueOf(MainActivity.scanInterval);
            } catch (NumberFormatException e) {
                Double d= Double.valueOf(MainActivity.scanInterval);
                scan_interval = (int)(d * 1.0);
            }
            // The range test uses the truncated whole number, so "0.5" becomes 0 and is reset,
            // while "60.9" becomes 60 and is accepted.
            if(scan_interval < 1|| scan_interval > 60) {
                prefs.edit().putString("scan_interval", "2").commit();
                friendlyScanInterval = "2";
            }
        } else {
            friendlyScanInterval = "2";
        }

        nameEdit.setText(friendlyName);
        scanEdit.setText(friendlyScanInterval);

        backText.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        updateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nameEdit.clearFocus();
                scanEdit.clearFocus();
                // Typed values go into the shared MainActivity fields first and are corrected
                // there before they are saved.
                MainActivity.deviceName = String.valueOf(nameEdit.getText());
                MainActivity.scanInterval = String.valueOf(scanEdit.getText());
                if(!isNumeric(MainActivity.scanInterval)) {
                    // Entering exactly "lightLID" toggles MainActivity.rawDataMode. Any non-numeric
                    // text, this one included, then falls back to "2".
                    if(MainActivity.scanInterval.equals("lightLID")) {
                        if(MainActivity.rawDataMode) {
                            MainActivity.rawDataMode = false;
                            Toast.makeText(MainActivity_DeviceSetting.this, "Disable RAW data", Toast.LENGTH_SHORT).show();
                        } else {
                            MainActivity.rawDataMode = true;
                            Toast.makeText(MainActivity_DeviceSetting.this, "Ensable RAW data", Toast.LENGTH_SHORT).show();
                        }
                    }
                    MainActivity.scanInterval = "2";
                    scanEdit.setText("2");
                }

                // By this point the string matches the regex, so one of the two parses succeeds. A
                // 20-digit entry overflows Integer, parses as a double, becomes Integer.MAX_VALUE
                // on the cast and is then reset.
                int scan_interval = 0;
                try {
                    scan_interval = Integer.valueOf(MainActivity.scanInterval);
                } catch (NumberFormatException e) {
                    Double d= Double.valueOf(MainActivity.scanInterval);
                    scan_interval = (int)(d * 1.0);
                }
                // Out-of-range values are replaced, not clamped: "0" and "61" both become "2". An
                // in-range string is stored as typed, so "5.8" is saved with its fraction.
                if(scan_interval < 1|| scan_interval > 60) {
                    MainActivity.scanInterval = "2";
                    scanEdit.setText("2");
                }

                prefs = getSharedPreferences("prefile", MODE_PRIVATE);
                prefs.edit().putString("name", MainActivity.deviceName).commit();
                prefs.edit().putString("scan_interval", MainActivity.scanInterval).commit();

                SplashDialog sd = new SplashDialog(MainActivity_DeviceSetting.this);
                sd.show();
            }
        });

        ImageView backBtn = findViewById(R.id.device_setting_back_sign);

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
