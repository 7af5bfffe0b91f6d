// Plays the Android host for the app under Robolectric: launches the app's activities that it starts, keeps their
// back stack (pause, stop, restart, destroy as Android does), answers permission dialogs as a user tapping Allow
// (or Deny, or Deny and don't ask again) would, and keeps the intents meant for other apps (share chooser, Bluetooth
// and location settings).
package com.privetix.luxmeter.examples;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;

public class Host {
    /** Permission requests not yet answered, in the order the app made them. */
    public static final List<Object[]> requests = new ArrayList<>();
    public final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    public final List<Intent> outside = new ArrayList<>();
    public boolean allow = true;
    /** After a denial the app may ask again (shouldShowRequestPermissionRationale), unless denied for good. */
    public boolean askAgain = true;

    /** Records every permission request, not only the last (give it to @Config(shadows = ...)). */
    @Implements(Activity.class)
    public static class PermissionDialog extends ShadowActivity {
        @RealObject
        private Activity requester;

        @Implementation
        @Override
        protected void requestPermissions(String[] permissions, int requestCode) {
            requests.add(new Object[]{requester, permissions, requestCode});
        }
    }

    public Host() {
        requests.clear();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Starts an activity as the launcher or another activity would, then lets the app settle. */
    public <T extends Activity> T launch(Class<T> activityClass, Intent intent) {
        ActivityController<? extends Activity> previous = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        if (previous != null) previous.pause();
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
        stack.add(controller);
        if (previous != null) previous.stop();
        settle();
        return controller.get();
    }

    /** Runs the main looper for this long, a second at a time, letting the host act between. */
    public void run(int seconds) {
        for (int i = 0; i < seconds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            settle();
        }
    }

    public void settle() {
        for (boolean busy = true; busy; ) {
            busy = false;
            shadowOf(Looper.getMainLooper()).idle();
            while (!requests.isEmpty()) {
                answer(requests.remove(0));
                busy = true;
            }
            Intent intent;
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                open(intent);
                busy = true;
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).get().isFinishing()) {
                    close(i);
                    busy = true;
                }
            }
        }
    }

    private void answer(Object[] request) {
        Activity activity = (Activity) request[0];
        String[] permissions = (String[]) request[1];
        int[] results = new int[permissions.length];
        Arrays.fill(results, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (allow) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        for (String permission : permissions) {
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                    .setShouldShowRequestPermissionRationale(permission, !allow && askAgain);
        }
        activity.onRequestPermissionsResult((Integer) request[2], permissions, results);
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent) {
        ComponentName component = intent.getComponent();
        if (component == null || !component.getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
            outside.add(intent);
            return;
        }
        try {
            launch((Class<? extends Activity>) Class.forName(component.getClassName()), intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private void close(int index) {
        boolean wasTop = index == stack.size() - 1;
        ActivityController<? extends Activity> controller = stack.remove(index);
        if (wasTop) {
            controller.pause();
            if (!stack.isEmpty()) stack.get(stack.size() - 1).restart().resume();
            controller.stop();
        }
        controller.destroy();
    }
}
