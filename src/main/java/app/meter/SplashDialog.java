/*
 * Shows the activity_main_tick layout as a dialog with no title on a transparent background. It
 * closes on a tap anywhere on its window or when the handler runs dismissTask, which onCreate
 * posts for one second later, whichever comes first.
 */
package app.meter;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;

import com.privetix.luxmeter.R;

public class SplashDialog extends Dialog implements View.OnClickListener {

    public final Handler handler = new Handler();
    public final Runnable dismissTask = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };


    public SplashDialog(Activity context) {
        super(context);

    }

    @Override
    public void onClick(View v) {
        // The switch has only a default branch, so a click on any view id ends in the same
        // dismiss.
        switch (v.getId()) {
            default:
                break;
        }
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main_tick);
        getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
        getWindow().getDecorView().setOnClickListener(this);
        // closes itself after one second
        handler.postDelayed(dismissTask, 1000);
    }

}
