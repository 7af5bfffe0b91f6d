// The start: runs the app under Robolectric as Android would. It powers a meter stand-in, grants permissions as a
// user tapping Allow would, has Bluetooth and location on, launches MainActivity as the launcher would, runs the
// main looper while the meter advertises once a second, optionally taps views by id, then prints the foreground
// screen's texts and writes a PNG screenshot of it.
// Options: --mac MAC  --counts R,G,B,IR  --rssi N  --saved (the meter already paired)  --name NAME  --seconds N
//          --tap id1,list_id:row,back,...  --wait N (seconds after each tap)  --out FILE.png
package com.privetix.luxmeter.examples;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.privetix.luxmeter.R;
import com.privetix.luxmeter.ui.MainActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs under JUnit's Robolectric runner even when started from main. The PermissionDialog shadow
 * lets Host see every permission request. Native graphics mode makes decor.draw produce real
 * pixels for the screenshot.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.PermissionDialog.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    /**
     * Turns each argument pair into a system property named "start." plus the argument with its
     * first two characters dropped. An option followed by another option, or by nothing, becomes
     * "true". For example "--saved --seconds 8" sets start.saved=true and start.seconds=8.
     */
    public static void main(String[] args) {
        for (int i = 0; i < args.length; i++) {
            boolean valued = i + 1 < args.length && !args[i + 1].startsWith("--");
            System.setProperty("start." + args[i].substring(2), valued ? args[++i] : "true");
        }
        // Runs only the start method, prints the trace of each failure, and exits with 1 unless
        // every check passed.
        Result result = new JUnitCore().run(Request.method(Start.class, "start"));
        for (Failure failure : result.getFailures()) System.err.println(failure.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String mac = System.getProperty("start.mac", "C4:7F:0E:00:00:01");
        // Counts are read in the order R,G,B,IR. Fewer than four values make the indexing below
        // throw.
        String[] counts = System.getProperty("start.counts", "700,800,700,100").split(",");
        final Meter meter = new Meter(mac, Integer.parseInt(counts[0]), Integer.parseInt(counts[1]),
                Integer.parseInt(counts[2]), Integer.parseInt(counts[3]));
        meter.rssi = Integer.parseInt(System.getProperty("start.rssi", "-50"));

        // Bluetooth must be on before the first advertisement, because Meter.advertise delivers
        // nothing while the adapter is disabled.
        shadowOf(((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter()).setEnabled(true);
        LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(location).setLocationEnabled(true);
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Writes the same preferences as AppRun.pair, so the app starts with the meter already
        // paired. The name defaults to the app name.
        if (Boolean.getBoolean("start.saved")) {
            app.getSharedPreferences("prefile", 0).edit().putString("mac", mac)
                    .putString("name", System.getProperty("start.name", app.getString(R.string.app_name))).commit();
        }
        // The runnable reposts itself every 1000 ms of looper time. The meter therefore advertises
        // once a second for as long as Host idles the main looper. Its first run happens at the
        // first idle after this post.
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                meter.advertise();
                handler.postDelayed(this, 1000);
            }
        });

        // The host is made after the preferences and Bluetooth are set. Its constructor drops
        // permission requests and started activities queued before it.
        Host host = new Host();
        host.launch(MainActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        host.run(Integer.parseInt(System.getProperty("start.seconds", "5")));
        // Splitting the empty default gives one empty entry, which the next line skips.
        for (String tap : System.getProperty("start.tap", "").split(",")) {
            if (tap.isEmpty()) continue;
            if (tap.equals("back")) {
                System.out.println("tap back");
                // Host.run below settles afterwards, so an activity finished by the back press is
                // closed and the one beneath it restarted.
                host.top().onBackPressed();
            } else {
                String id = tap.split(":")[0];
                Dialog shown = ShadowDialog.getLatestDialog();
                // A showing dialog is searched first, so its buttons can be tapped. Otherwise the
                // search covers the top activity's window.
                View root = (shown != null && shown.isShowing() ? shown.getWindow() : host.top().getWindow()).getDecorView();
                // The id name is resolved in the app package first, then in the android package,
                // where names such as button1 hold standard dialog buttons.
                int resId = app.getResources().getIdentifier(id, "id", app.getPackageName());
                View view = root.findViewById(resId != 0 ? resId : app.getResources().getIdentifier(id, "id", "android"));
                System.out.println("tap " + tap + (view == null ? ": not on screen" : ""));
                // For "list_id:row", getChildAt counts visible children, so row is relative to the
                // first row on screen.
                if (view instanceof ListView && tap.contains(":")) {
                    int row = Integer.parseInt(tap.split(":")[1]);
                    ((ListView) view).performItemClick(((ListView) view).getChildAt(row), row, ((ListView) view).getItemIdAtPosition(row));
                } else if (view != null) {
                    view.performClick();
                }
            }
            // Waits start.wait seconds, 2 by default, after every tap, so the app and host settle
            // before the next tap.
            host.run(Integer.parseInt(System.getProperty("start.wait", "2")));
        }

        // The report and the screenshot cover the activity on top after all taps.
        Activity top = host.top();
        System.out.println("Foreground activity: " + top.getClass().getName() + " (title: " + top.getTitle() + ")");
        print(top.getWindow().getDecorView(), "  ");
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog:");
            print(dialog.getWindow().getDecorView(), "  ");
        }
        // Prints null if the app never showed a toast.
        System.out.println("Last toast: " + ShadowToast.getTextOfLatestToast());
        // Intents addressed outside the app, which Host kept instead of launching.
        for (Intent intent : host.outside) System.out.println("Sent to the system: " + intent);

        View decor = top.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The folder of the output path must exist, or FileOutputStream throws.
        String out = System.getProperty("start.out", "target/start.png");
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("Screenshot: " + out);
    }

    /**
     * Skips a view that is not shown together with all its children. Only non-empty TextViews,
     * including subclasses such as buttons, are printed. Every level uses the same indent, so the
     * output is a flat list in tree order.
     */
    private static void print(View view, String indent) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent);
        }
    }
}
