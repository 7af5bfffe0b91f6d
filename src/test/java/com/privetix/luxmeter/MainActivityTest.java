/*
 * Checks that a paired app opens on the Home tab and that tapping the One-shot tab swaps in the
 * one-shot screen and title.
 */
package com.privetix.luxmeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.privetix.luxmeter.ui.MainActivity;

import org.junit.Test;

public class MainActivityTest extends AppRun {

    @Test
    public void startsOnHomeAndTheOneshotTabShowsTheOneshotScreen() {
        // Paired first, so the app stays on home rather than opening the power-up screen that
        // PairingTest reaches unpaired.
        pair(MAC, "Desk");
        MainActivity activity = startApp();
        assertNotNull(activity.findViewById(R.id.nav_view));
        assertNotNull(activity.findViewById(R.id.text_dev_lux));
        assertEquals("Home", activity.getTitle().toString());
        assertTrue(activity.findViewById(R.id.navigation_home).isSelected());

        tap(R.id.navigation_oneshot);
        assertNotNull(activity.findViewById(R.id.button_oneshot));
        // The home view is gone once the one-shot screen replaces it.
        assertEquals(null, activity.findViewById(R.id.text_dev_lux));
        assertEquals("One-shot", activity.getTitle().toString());
        assertTrue(activity.findViewById(R.id.navigation_oneshot).isSelected());
    }
}
