/*
 * Robolectric tests of the home screen for a meter paired as "Desk" or with no name. They check
 * how its advertisements appear as name, lux, colour temperature, seek bar and link icon, and how
 * the RAW flag swaps in the MAC and the channel values. They also check that a stopped meter turns
 * the link icon red and raises one toast, and that Send writes Lux_value.jpeg and shares it
 * through a content Uri that reads back the same bytes.
 */
package com.privetix.luxmeter.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.privetix.luxmeter.AppRun;
import com.privetix.luxmeter.R;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends AppRun {

    /**
     * Reads the resource id the link icon's drawable was created from, via the Robolectric shadow,
     * so tests compare R.drawable ids instead of bitmaps.
     */
    private int linkIcon() {
        return shadowOf(((ImageView) host.top().findViewById(R.id.home_linkState)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void showsTheSavedMetersReadingThenTheDropOnce() {
        pair(MAC, "Desk");
        startApp();
        advertise(3);
        assertEquals("Desk", text(R.id.text_dev_id));
        assertEquals("490.3 lx", text(R.id.text_dev_lux));
        assertEquals("4854 K", text(R.id.text_dev_color_temp));
        assertEquals(48, ((SeekBar) host.top().findViewById(R.id.seekBar_ct)).getProgress());
        assertEquals(R.drawable.ic_link_blue_24x24, linkIcon());

        // The flag is a static field, so setting it mid-run changes what the next advertisements
        // show without restarting the activity.
        MainActivity.rawDataMode = true;
        advertise(2);
        assertEquals("MAC shown with the RAW flag on", "ID:" + MAC, text(R.id.text_dev_id));
        assertTrue(text(R.id.text_dev_lux_description).startsWith("R:[651] G: [762 ]B: [630] IR: [79]\n X:["));

        // No advertisements during these twenty steps, so the link counts as lost; a toast count
        // of exactly 1 shows the drop is announced once, not at every step.
        host.run(20);
        assertEquals(R.drawable.ic_link_red_24x24, linkIcon());
        assertEquals(app.getString(R.string.Prompt_FailConnect), ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void showsTheMacWithoutANameAndDashesOutOfRange() {
        pair(MAC, "");
        startApp();
        // All three colour channels at 40000 give a reading the screen shows as "--- lx", and the
        // empty paired name falls back to "ID:" plus the MAC.
        meter.r = 40000;
        meter.g = 40000;
        meter.b = 40000;
        advertise(2);
        assertEquals("ID:" + MAC, text(R.id.text_dev_id));
        assertEquals("--- lx", text(R.id.text_dev_lux));
    }

    /**
     * Native graphics mode makes drawing the screen produce real pixels, so the JPEG has a length
     * above zero.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void sendSharesTheScreenAsAJpegThatTheUriReadsBack() throws Exception {
        pair(MAC, "Desk");
        startApp();
        advertise(2);
        tap(R.id.button_home_send);
        File file = new File(app.getFilesDir(), "Lux_value.jpeg");
        assertTrue(file.length() > 0);
        // The last intent sent outside the app is the chooser; the stream Uri sits on the intent
        // it wraps, not on the chooser itself.
        Intent chooser = host.outside.get(host.outside.size() - 1);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Uri uri = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        // Opening the Uri through the content resolver proves the registered provider maps it back
        // to the same file in getFilesDir().
        try (InputStream in = app.getContentResolver().openInputStream(uri)) {
            assertArrayEquals(Files.readAllBytes(file.toPath()), in.readAllBytes());
        }
    }
}
