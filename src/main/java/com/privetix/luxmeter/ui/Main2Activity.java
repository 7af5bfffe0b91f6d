/*
 * Runs a once-a-second ticker that reads the scan results shared through MainActivity's static
 * fields. After the wait it picks the entry with the highest value, marks a device as chosen and
 * asks the user to name it. onCreate clears the shared results, sets scanAllDevices and posts the
 * first tick. Each tick reposts itself until a device is picked or onStop removes it. If no
 * results have arrived by the deadline, a toast is shown and scanning is requested again. The
 * chosen name and address are saved under "name" and "mac" in the "prefile" preferences before the
 * screen closes.
 */
package com.privetix.luxmeter.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import b.a.k.m;

import app.meter.ValueEntry;

import com.privetix.luxmeter.R;

public class Main2Activity extends m {
    public SharedPreferences prefs ;
    public static boolean selectingDevice = false;
    /**
     * Static, so it keeps counting across instances. Once it exceeds 10 it is reset at the start
     * of a tick, so it cycles 1 to 11.
     */
    public static int tickCount = 0;

    public final Handler uiHandler = new Handler();
    /**
     * Incremented once per tick. Passing 10 ends the current wait and is then reset to 0.
     */
    public int elapsedSeconds = 0;
    public String selectedMac;

    public final Runnable scanTicker = new Runnable() {
        @Override public  void run() {
            if(tickCount > 10){
                tickCount = 0;
            }

            String code = "";
            tickCount++;
            elapsedSeconds++;

            if(MainActivity.scanResults != null){
                for(int i=0; i < MainActivity.scanResults.size(); i++) {
                    code += "["+i+"] " + MainActivity.scanResults.get(i).label + " rssi: "+ MainActivity.scanResults.get(i).value +"\n";
                }

                // only one device found: end the wait early
                if(MainActivity.scanResults.size() == 1) {
                    // With exactly one result the wait is cut short after more than 3 ticks. On
                    // the fourth tick the count becomes 4, is set to 11, and the deadline check
                    // below fires on that same tick.
                    if (elapsedSeconds > 3) {
                        elapsedSeconds = 11;
                    }
                }
            }
            if (elapsedSeconds > 10) {
                elapsedSeconds = 0;
                // The broad scan is switched off whenever the deadline passes, whether or not
                // anything was found.
                MainActivity.scanAllDevices = false;
                if(MainActivity.scanResults != null) {
                    if(MainActivity.scanResults.size() > 0) {

                        // Only a strictly greater value replaces max, so ties keep the earlier
                        // entry: values -70, -55, -55 select index 1.
                        int max = MainActivity.scanResults.get(0).value;
                        int index = 0;

                        for(int i = 0; i < MainActivity.scanResults.size(); i++) {
                            if(MainActivity.scanResults.get(i).value > max) {
                                max = MainActivity.scanResults.get(i).value;
                                index = i;
                            }
                        }

                        selectedMac = MainActivity.scanResults.get(index).label;
                        MainActivity.deviceChosen = true;
                        MainActivity.pairingDone = true;

                        // Returning here skips the repost, which ends the ticker; the dialog takes
                        // over.
                        showNameDialog();
                        return;
                    }
                }
                // With no results by the deadline the count restarts and scanning is requested
                // again, and the tick below keeps the loop going.
                Toast.makeText(Main2Activity.this, getString(R.string.Prompt_SearchingFail), Toast.LENGTH_LONG).show();
                elapsedSeconds = 0;
                MainActivity.scanAllDevices = true;  // search again
            }
            // repeat
            uiHandler.postDelayed(this, 1000);
        }
    };

    /**
     * The field is prefilled with the stored deviceName when the same address was picked before,
     * and with the app name otherwise. The dialog cannot be cancelled, so only OK leaves it. OK
     * copies the name and address into MainActivity, saves both and closes the activity.
     */
    public void showNameDialog() {
        View v = LayoutInflater.from(this).inflate(R.layout.input_dialog, null);
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setView(v);
        final EditText nameInput = v.findViewById(R.id.edittext);

        nameInput.setText(selectedMac.equals(MainActivity.deviceMac) ? MainActivity.deviceName : getString(R.string.app_name));

        dialog.setCancelable(false).setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface listener, int index) {
                MainActivity.deviceName = nameInput.getText().toString();
                MainActivity.deviceMac = selectedMac;
                prefs = getSharedPreferences("prefile", MODE_PRIVATE);
                // Each key gets its own editor and synchronous commit, so the name is written
                // before the address.
                prefs.edit().putString("name", MainActivity.deviceName).commit();
                prefs.edit().putString("mac", MainActivity.deviceMac).commit();
                selectingDevice = false;
                finish();
            }
        });

        AlertDialog nameDialog = dialog.create();
        nameDialog.show();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2);

        // Both branches clear the shared results, mark no device as chosen, start the broad scan
        // and post the first tick one second later.
        prefs = getSharedPreferences("prefile", MODE_PRIVATE);
        String friendlyName = prefs.getString("name", "");
        if(friendlyName.equals("")) {
            MainActivity.scanAllDevices = true;
            MainActivity.scanResults.clear();
            MainActivity.deviceChosen = false;
            uiHandler.postDelayed(scanTicker, 1000);
        }
        else
        {
            MainActivity.scanResults.clear();
            MainActivity.deviceChosen = false;
            MainActivity.scanAllDevices = true;
            uiHandler.postDelayed(scanTicker, 1000);
        }

    }

    @Override
    public void onStop () {
        super.onStop();
        // Removing the pending tick stops the loop. Finishing as well means that leaving the
        // screen in any way ends this search rather than pausing it.
        uiHandler.removeCallbacks(scanTicker);
        finish();
    }
}
