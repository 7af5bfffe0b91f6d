/*
 * Shows a brief screen with no title and a transparent window background, which closes itself on a
 * timer. The delayed finish lives on a Handler: onResume posts it, and onPause and onStop remove
 * it. Each return to the foreground therefore waits the full delay again.
 */
package com.privetix.luxmeter.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;

import b.a.k.m;

import com.privetix.luxmeter.R;

public class MainActivity_tick extends m {

    public final Handler handler = new Handler();
    public final Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            finish();
        }
    };
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView; the platform throws if it is
        // called after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main_tick);

        View decorView = getWindow().getDecorView();
        decorView.setBackgroundResource(android.R.color.transparent);

    }
    @Override public void onResume() {
        super.onResume();
        // Closes itself 2000 ms after it is shown or shown again.
        handler.postDelayed(finishRunnable, 2000);
    }
    @Override public void onPause() {
        // Pausing cancels the pending close; onResume posts it again.
        super.onPause(); handler.removeCallbacks(finishRunnable);
    }
    @Override public void onStop() {
        // Removing the callback again after onPause does nothing harmful; removeCallbacks ignores
        // a Runnable that is not pending.
        super.onStop(); handler.removeCallbacks(finishRunnable);
    }
}
