/*
 * Lists five setting titles and starts an activity when one of the first four rows is tapped. The
 * listener switches on the row id, which ArrayAdapter gives as the row's position, so the title
 * array and the cases must keep one order. Rows 0 to 3 open MainActivity_DeviceSetting,
 * MainActivity_pwrUp, MainActivity_userManual_list and Main3Activity. Row 4 holds the version text
 * and matches no case.
 */
package com.privetix.luxmeter.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import app.meter.settings.SettingsViewModel;

import b.k.a.c_2;

import com.privetix.luxmeter.Main3Activity;
import com.privetix.luxmeter.MainActivity_pwrUp;
import com.privetix.luxmeter.MainActivity_userManual_list;
import com.privetix.luxmeter.R;
import com.privetix.luxmeter.ui.MainActivity;
import com.privetix.luxmeter.ui.MainActivity_DeviceSetting;

/**
 * Lists the setting pages and opens the one tapped. The last row shows the app version and opens
 * nothing.
 */
public class SettingFragment extends c_2 {

    public SettingsViewModel model;
    public ListView listView;

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        model = a.a.a.a.a_2.a(SettingFragment.this).a(SettingsViewModel.class);
        View view = inflater.inflate(R.layout.fragment_setting, container, false);

        listView = view.findViewById(R.id.setting_list);

        // The title order must match the switch below.
        String[] items = {
                a(R.string.device_setting),
                a(R.string.pair_meter),
                a(R.string.howto_abortLuxSeeker),
                a(R.string.pcba_test),
                a(R.string.version) + " " + MainActivity.appVersion
        };
        // Each title is put into the list_content text view of the row layout.
        listView.setAdapter(new ArrayAdapter<String>(e(), R.layout.setting_list_white_text, R.id.list_content, items));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Switches on the id, not the position. Any click must pass a matching id:
                // PcbaTest passes 3 for both to reach Main3Activity.
                switch ((int) id) {
                    case 0:
                        startActivity(new Intent(e(), MainActivity_DeviceSetting.class));
                        break;
                    case 1:
                        startActivity(new Intent(e(), MainActivity_pwrUp.class));
                        break;
                    case 2:
                        startActivity(new Intent(e(), MainActivity_userManual_list.class));
                        break;
                    case 3:
                        startActivity(new Intent(e(), Main3Activity.class));
                        break;
                }
            }
        });
        return view;
    }
}
