/*
 * Each tick copies static fields of MainActivity.sensorReading into the id, lux and
 * colour-temperature labels and into a disabled SeekBar, and in raw-data mode it also writes
 * colour channels and chromaticity into the description label. e0 posts the loop with a one-second
 * delay, and a0 and g0 remove it. The view builder finds the widgets, gives the bar a rounded
 * gradient track and registers an observer on the ReadingViewModel lux value, which sets labels
 * and bar position on its own schedule. Link state is shared with MainActivity through
 * sensorReading.linkCountdown, where -1 marks a failure that was already reported.
 */
package com.privetix.luxmeter.ui.home;

import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import app.meter.device.ReadingViewModel;

import b.a.k.m;
import b.k.a.c_2;
import b.m.p;

import com.privetix.luxmeter.R;
import com.privetix.luxmeter.ui.MainActivity;

import java.text.DecimalFormat;

/**
 * Shows the latest lux and colour-temperature reading from MainActivity.sensorReading. While the refresh
 * loop is posted, it updates once per second.
 */
public class HomeFragment extends c_2 {

    /**
     * Obtained at the start of the view builder; the observer registered on its lux value updates
     * labels and bar separately from the timed loop.
     */
    public ReadingViewModel model; // View模型，利用数据绑定，更新TextView的text
    public TextView idText;
    public TextView luxText;

    public TextView cctText;
    public SeekBar ctSeekBar;
    public TextView luxDescText;
    public TextView colorDescText;
    public Button sendButton;

    /**
     * Static, so every HomeFragment shares one counter; each tick resets it to 0 once it exceeds
     * 10 and then increments it, so it cycles through 1 to 11.
     */
    public static int tickCount = 0;
    /**
     * Runnables posted here run on the looper of the thread that created the fragment, and the
     * same handler both posts and removes refreshTask.
     */
    public final Handler handler = new Handler();
    public ImageView linkStateView;


    // 定时循环进行
    public final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            if (tickCount > 10) {
                tickCount = 0;
            }
            tickCount++;
            // Fields change only when the device has delivered samples on an open link;
            // otherwise the previous text stays on screen.
            if (MainActivity.sensorReading.newSamples > 0 && MainActivity.sensorReading.linkCountdown > 0) {
                linkStateView.setImageResource(R.drawable.ic_link_blue_24x24);
                String idTxt = "";
                // In raw-data mode the MAC-based id is shown even when a device name is set, while
                // the observer below ignores raw-data mode.
                if (!MainActivity.deviceName.equals("") && !MainActivity.rawDataMode) {
                    idTxt = MainActivity.deviceName;
                } else {
                    idTxt = "ID:" + MainActivity.sensorReading.mac;
                }
                idText.setText(idTxt);
                // "#.#" keeps at most one decimal and drops a trailing zero: 523.86 becomes
                // "523.9" and 500.0 becomes "500".
                DecimalFormat fmt = new DecimalFormat("#.#");
                // analysis lux and cct
                String luxTxt = "--- lx";
                // Both bounds are exclusive, so a reading of exactly 1 or 10000 lx is shown as
                // "--- lx".
                if (MainActivity.sensorReading.lux < 10000 && MainActivity.sensorReading.lux > 1) {
                    luxTxt = fmt.format(MainActivity.sensorReading.lux) + " lx";
                }

                luxText.setText(luxTxt);
                // Only raw-data mode overwrites the description label, replacing the text set by
                // the observer with three lines: colour channels, X/Y/Z with one decimal, and x/y.
                if (MainActivity.rawDataMode) {
                    String luxDesc = "R:[" + MainActivity.sensorReading.red + "] G: [" + MainActivity.sensorReading.green + " ]"
                            + "B: [" + MainActivity.sensorReading.blue + "] IR: [" + MainActivity.sensorReading.infrared + "]";
                    luxDesc += ("\n X:[" + fmt.format(MainActivity.sensorReading.tristimulusX) + "]," + " Y:[" + fmt.format(MainActivity.sensorReading.tristimulusY) + "],"
                            + " Z:[" + fmt.format(MainActivity.sensorReading.tristimulusZ) + "]");

                    luxDesc += ("\n x:[" + fmt.format(MainActivity.sensorReading.chromaticityX) + "]," + " y:[" + fmt.format(MainActivity.sensorReading.chromaticityY) + "]");
                    luxDescText.setText(luxDesc);
                    luxDescText.setTextSize(20);
                }


                String cctTxt = "--- K";

                // Bar position is the truncated temperature divided by 100 on the bar's default 0
                // to 100 range, so 4358.7 K gives "4358 K" and progress 43.
                if (MainActivity.sensorReading.cct < 7000 && MainActivity.sensorReading.cct > 2000 && MainActivity.sensorReading.lux >= 1) {
                    cctTxt = (int) (MainActivity.sensorReading.cct) + " K";
                    int ctProgress = ((int) MainActivity.sensorReading.cct) / 100;
                    if (ctProgress > 100) {
                        ctProgress = 100;
                    }
                    ctSeekBar.setProgress(ctProgress);
                } else {
                    if (MainActivity.sensorReading.cct >= 7000) {
                        ctSeekBar.setProgress(100);
                    } else {
                        ctSeekBar.setProgress(0);
                    }
                }

                cctText.setText(cctTxt);
            }
            else if (MainActivity.sensorReading.linkCountdown == 0) {
                // No failure is reported once pairing chose a meter. Setting linkCountdown to -1
                // stops the next tick from matching linkCountdown == 0, so the toast appears once per
                // drop, not every second.
                if (!MainActivity.pairingDone) {
                    if (e() != null) {
                        Toast toast = android.widget.Toast.makeText(e(), a(R.string.Prompt_FailConnect), Toast.LENGTH_LONG);
                        toast.show();
                    }
                    MainActivity.sensorReading.linkCountdown = -1;
                    linkStateView.setImageResource(R.drawable.ic_link_red_24x24);
                }
            }

            // The repost happens on every tick whatever branch ran, so the loop continues until
            // refreshTask is removed from the handler.
            handler.postDelayed(this, 1000);  // 每秒定时更新
        }
    };

    // 停止循环
    @Override
    public void a0() {
        super.a0();
        // Removing the pending refreshTask ends the loop; e0 posts it again.
        handler.removeCallbacks(refreshTask);
    }

    // 开始循环
    @Override
    public void e0() {
        super.e0();
        // The first tick runs one second after this call, so until then the screen shows the text
        // set by the view builder and the observer.
        handler.postDelayed(refreshTask, 1000);
    }

    @Override
    public void g0() {
        super.g0();
        // Forget the pending handler tasks.
        handler.removeCallbacks(refreshTask);
    }


    @Override
    public View a(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        model = a.a.a.a.a_2.a(HomeFragment.this).a(ReadingViewModel.class);    // fragment 数据绑定 更新

        // LayoutInflater inflater is used to inflate layouts in a view object.
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        m cp = (m) e();
        cp.k().d();

        sendButton = view.findViewById(R.id.button_home_send);
        sendButton.setOnClickListener(new View.OnClickListener()
        {
            // The e() result is cast to MainActivity and also passed to saveAndShareScreenshot
            // together with the name "Lux_value".
            public void onClick(View v)
            {
                ((MainActivity) e()).saveAndShareScreenshot(e(), "Lux_value");
            }
        });

        idText = view.findViewById(R.id.text_dev_id); // name
        luxText = view.findViewById(R.id.text_dev_lux);       // lux value
        cctText = view.findViewById(R.id.text_dev_color_temp); // cct value
        luxDescText = view.findViewById(R.id.text_dev_lux_description);
        colorDescText = view.findViewById(R.id.text_dev_color_description);
        // Red through yellow and white to light blue, spread over the first 600 px of the bar;
        // CLAMP repeats the end colours beyond that width.
        int[] colors = new int[]{0xFFDC2800, 0xFFFFFF87, 0xFFFFFFFF, 0xFFC5F2FF, 0xFF64A0D5};

        LinearGradient mLinearGradient = new LinearGradient(0, 0, 600, 0, colors,
                null, Shader.TileMode.CLAMP);    //这个渲染会平均展示
        float[] outerRadii = new float[] { 30, 30, 30, 30, 30, 30, 30, 30 };

        RectF inset = new RectF(0,0,0,0);
        ShapeDrawable shapeDrawable = new ShapeDrawable(new RoundRectShape(outerRadii, inset,null));
        Paint paint = shapeDrawable.getPaint();
        paint.setShader(mLinearGradient);

        ctSeekBar = view.findViewById(R.id.seekBar_ct);
        ctSeekBar.setProgressDrawable(shapeDrawable);

        ctSeekBar.setProgress(50);
        // Disabled so the user cannot drag it; only this class moves it, and 50 is the middle of
        // the default 0 to 100 range.
        ctSeekBar.setEnabled(false);

        // The callback ignores its argument and reads sensorReading directly, resetting both
        // description labels to their resource strings and so replacing any raw-data text.
        model.getLuxValue().a(HomeFragment.this, new p() { // model view 数据绑定更新
            @Override
            public void a(Object o) {
                String idTxt = "";
                if (!MainActivity.deviceName.equals("")) {
                    idTxt = MainActivity.deviceName;
                } else {
                    idTxt = "ID:" + MainActivity.sensorReading.mac;
                }
                idText.setText(idTxt);
                DecimalFormat fmt = new DecimalFormat("#.#");
                String luxTxt = HomeFragment.this.a(R.string.illmuninace);
                luxDescText.setText(luxTxt);
                String ctTxt = HomeFragment.this.a(R.string.cct);
                colorDescText.setText(ctTxt);

                // No range check here apart from the cap: 8000 K gives 80, 12000 K gives 120,
                // capped to 100.
                int ctProgress = ((int) MainActivity.sensorReading.cct) / 100;
                if (ctProgress > 100) {
                    ctProgress = 100;
                }
                ctSeekBar.setProgress(ctProgress);
            }
        });

        linkStateView = view.findViewById(R.id.home_linkState);

        // A linkCountdown of -1 marks a connection that already failed, so the red icon and
        // message appear as soon as the view is built.
        if (MainActivity.sensorReading.linkCountdown == -1) {
            if (e() != null) {
                Toast toast =  android.widget.Toast.makeText(e(), a(R.string.Prompt_FailConnect), Toast.LENGTH_LONG);
                toast.show();
            }
            linkStateView.setImageResource( R.drawable.ic_link_red_24x24);
        } else {
            linkStateView.setImageResource( R.drawable.ic_link_blue_24x24);
        }

        return view;
    }



}
