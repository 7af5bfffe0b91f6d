package com.privetix.luxmeter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import b.a.k.m;

import com.privetix.luxmeter.ui.MainActivity_abortUI;
import com.privetix.luxmeter.ui.MainActivity_um;

/**
 * Lists the manual pages and opens the one tapped.
 */
public class MainActivity_userManual_list extends m {

    public ListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_user_manual_list);


        //Grab the xml object for the the ListView
        listView = findViewById(R.id.setting_um_list);


        //**Array of strings, titles of the manual pages
        String[] steps = {
                getString(R.string.howto_abortLuxSeeker),
                getString(R.string.abort_ui)
        };


        //Set list adapter with content and template for each list item.
        ArrayAdapter<String> ad = new ArrayAdapter<String>(
                this,               //context
                R.layout.setting_list_white_text, //per item template
                R.id.list_content,  //text view id in the item template
                steps               //content
        );
        // The title order must match the switch below: the first title opens the manual, the
        // second opens the abort page.
        listView.setAdapter(ad);

        //Open the page of the selected item
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // ArrayAdapter returns the position as the item id, so the id matches the list
                // index.
                switch ((int)id){
                    case 0:
                        Intent intent0 = new Intent(getApplication(), MainActivity_um.class);
                        startActivity(intent0);
                        break;
                    // This is the last case, so it needs no break.
                    case 1:
                        Intent intent1 = new Intent(getApplication(), MainActivity_abortUI.class);
                        startActivity(intent1);
                }
            }
        });


        //The 'back' text closes this screen
        TextView tv = findViewById(R.id.howtouse_back);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //The 'back' icon closes this screen
        ImageView imgv = findViewById(R.id.howtouse_back_sign);
        imgv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
