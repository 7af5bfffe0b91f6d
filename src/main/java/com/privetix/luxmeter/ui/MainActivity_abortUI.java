/*
 * Shows a help screen of three images that closes on either back control. The images come from one
 * of two drawable sets. The unsuffixed set is used when the default locale's language is "zh" and
 * the resource configuration's locale tag contains "CN". The _en set is used for every other case.
 */
package com.privetix.luxmeter.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import b.a.k.m;

import com.privetix.luxmeter.R;

import java.util.Locale;

public class MainActivity_abortUI extends m {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main_abort_ui);

        TextView mainGuideBack = findViewById(R.id.ui_back);
        mainGuideBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ImageView UI_back = findViewById(R.id.ui_back_sign);
        UI_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        String str = Locale.getDefault().getLanguage();

        // Both tests must hold, so a "zh-TW" configuration, whose tag lacks "CN", gets the _en
        // images.
        if(str.equals("zh") && getResources().getConfiguration().locale.toLanguageTag().contains("CN")) {
            ImageView mainpage = findViewById(R.id.image1);
            ImageView oneshot = findViewById(R.id.image2);
            ImageView curvepage = findViewById(R.id.image3);

            mainpage.setImageResource(R.drawable.main_page);
            oneshot.setImageResource(R.drawable.oneshot_page);
            curvepage.setImageResource(R.drawable.curve_page);
        } else {
            ImageView mainpage = findViewById(R.id.image1);
            ImageView oneshot = findViewById(R.id.image2);
            ImageView curvepage = findViewById(R.id.image3);

            mainpage.setImageResource(R.drawable.main_page_en);
            oneshot.setImageResource(R.drawable.oneshot_page_en);
            curvepage.setImageResource(R.drawable.curve_page_en);
        }
    }
}
