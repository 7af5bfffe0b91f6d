/*
 * Tests the user manual list and the pictures it opens. Rows 0 and 1 open the manual page and the
 * guide page, each of which closes with either of its two back controls, and the list's own back
 * control empties the stack. The guide pictures depend on the locale. On the manual picture,
 * synthesized touch events and direct ScaleListener calls check the fit, the zoom limits and the
 * drag bounds of TouchImageView by reading its matrix.
 */
package com.privetix.luxmeter.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Matrix;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.privetix.luxmeter.AppRun;
import com.privetix.luxmeter.MainActivity_userManual_list;
import com.privetix.luxmeter.R;

import org.junit.Test;
import org.robolectric.annotation.Config;

/** The user manual list, the manual picture and the guide pictures. */
public class ManualTest extends AppRun {

    /**
     * Clicks the row's child view and then settles, so the activity the row launches is already
     * host.top() when the caller checks it.
     */
    private void row(int position) {
        ListView list = host.top().findViewById(R.id.setting_um_list);
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        host.settle();
    }

    /**
     * Returns the resource id the ImageView's drawable was created from, read from its Robolectric
     * shadow.
     */
    private int picture(int id) {
        return shadowOf(((ImageView) host.top().findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void theRowsOpenTheManualAndTheGuideAndBackClosesEach() {
        // Each row is opened twice so that both back controls of each page, the button and the
        // sign, are shown to close it.
        host.launch(MainActivity_userManual_list.class, null);
        row(0);
        assertEquals(MainActivity_um.class, host.top().getClass());
        tap(R.id.um_back);
        row(0);
        tap(R.id.um_back_sign);
        row(1);
        assertEquals(MainActivity_abortUI.class, host.top().getClass());
        tap(R.id.ui_back);
        row(1);
        tap(R.id.ui_back_sign);
        assertEquals(MainActivity_userManual_list.class, host.top().getClass());
        // The list was launched on its own with nothing under it, so closing it leaves the stack
        // empty.
        tap(R.id.howtouse_back);
        assertEquals(0, host.stack.size());
    }

    /**
     * zh-rCN gets the pictures without the _en suffix, while zh-rTW in the next test gets the _en
     * ones, so only this region switches, not Chinese in general.
     */
    @Test
    @Config(qualifiers = "zh-rCN")
    public void zhCnGetsTheChinesePictures() {
        host.launch(MainActivity_abortUI.class, null);
        assertEquals(R.drawable.main_page, picture(R.id.image1));
        assertEquals(R.drawable.curve_page, picture(R.id.image3));
    }

    @Test
    @Config(qualifiers = "zh-rTW")
    public void otherLocalesGetTheEnglishPictures() {
        host.launch(MainActivity_abortUI.class, null);
        assertEquals(R.drawable.main_page_en, picture(R.id.image1));
        assertEquals(R.drawable.oneshot_page_en, picture(R.id.image2));
    }

    /**
     * Sends down, move and up at (100,100) shifted by dx and dy, 10 ms apart, then returns the
     * matrix's x and y translation as it stands after the gesture.
     */
    private float[] drag(TouchImageView image, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        image.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100 + dx, 100 + dy, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100 + dx, 100 + dy, 0));
        float[] values = new float[9];
        image.matrix.getValues(values);
        return new float[]{values[Matrix.MTRANS_X], values[Matrix.MTRANS_Y]};
    }

    /**
     * Calls onScale directly with a detector whose scale factor is fixed, bypassing gesture
     * recognition; the "image.new" form is needed because ScaleListener is an inner class of
     * TouchImageView.
     */
    private void pinch(TouchImageView image, final float factor) {
        image.new ScaleListener().onScale(new ScaleGestureDetector(app, null) {
            @Override
            public float getScaleFactor() {
                return factor;
            }
        });
    }

    @Test
    public void theManualPictureZoomsWithinItsLimitsAndDragsWithinBounds() {
        host.launch(MainActivity_um.class, null);
        // The picture is found as the second child of the back button's grandparent, so a change
        // to that layout's nesting breaks this cast.
        TouchImageView image = (TouchImageView) ((ViewGroup) host.top().findViewById(R.id.um_back).getParent().getParent()).getChildAt(1);
        // A zero drag only reads the fitted matrix; centring means x translation = (viewWidth −
        // contentWidth) / 2, e.g. a 1080-wide view and 900-wide content give 90.
        float[] fitted = drag(image, 0, 0);
        assertTrue(image.contentWidth > 0 && image.contentHeight > 0);
        assertEquals("fitted and centred", (image.viewWidth - image.contentWidth) / 2, fitted[0], 0.5);
        float[] moved = drag(image, 80, 80);
        assertEquals("no drag while the picture fits", fitted[0], moved[0], 0.01);

        // A factor of 5 is clamped to the maximum zoom of 3; a +5000 drag then stops at
        // translation 0, the top-left edge.
        pinch(image, 5);
        assertEquals(3, image.currentZoom, 0);
        moved = drag(image, 5000, 5000);
        assertEquals(0, moved[0], 0.01);
        assertEquals(0, moved[1], 0.01);
        moved = drag(image, -5000, -5000);
        // A −5000 drag stops where the scaled picture's far edge meets the view, e.g. 1080 − 900 ×
        // 3 = −1620.
        assertEquals(image.viewWidth - image.contentWidth * 3, moved[0], 0.5);
        assertEquals(image.viewHeight - image.contentHeight * 3, moved[1], 0.5);

        // A factor of 0.1 is clamped to the minimum zoom of 1.
        pinch(image, 0.1f);
        assertEquals(1, image.currentZoom, 0);
    }
}
