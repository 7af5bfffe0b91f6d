/*
 * Shows a screen from the activity_main_um layout. Its two back controls, a text and an image,
 * both just finish the activity.
 */
package com.privetix.luxmeter.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import b.a.k.m;

import com.privetix.luxmeter.R;

public class MainActivity_um extends m {

    public TextView backText;
    @Override
    public void onCreate(Bundle savedInstanceState)  {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_um);
        backText = findViewById(R.id.um_back);

        backText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        ImageView UMBack = findViewById(R.id.um_back_sign);

        UMBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
