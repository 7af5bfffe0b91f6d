/*
 * Displays a drawable through a Matrix that the user can drag with one finger and pinch between
 * minZoom and maxZoom. onMeasure fits the image inside the view and records the fitted size in
 * contentWidth and contentHeight. The touch listener and ScaleListener then change the matrix.
 * After each change fixTranslation pulls the image back: when larger than the view it covers it,
 * and when smaller it stays inside. currentZoom is the zoom on top of that fit, so the shown size
 * is the content size times currentZoom.
 */
package com.privetix.luxmeter.ui;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import b.a.o.n;

public class TouchImageView extends n {
    public Matrix matrix;
    final int NONE = 0, DRAG = 1, ZOOM = 2;
    /**
     * ACTION_DOWN sets DRAG, onScaleBegin sets ZOOM, and lifting a finger sets NONE. Only DRAG
     * lets moves pan the image, so a pinch does not also drag it.
     */
    public int touchState = NONE;
    public PointF lastTouch = new PointF();
    public PointF downPoint = new PointF();

    public float minZoom = 1f;
    public float maxZoom = 3f;
    public float currentZoom = 1f;

    /**
     * Fitted image size at zoom 1, in view pixels. Both stay zero until onMeasure has fitted a
     * drawable.
     */
    public float contentWidth, contentHeight;
    /**
     * lastWidth and lastHeight hold the size last fitted, so onMeasure redoes the fit only when
     * the view's size changes.
     */
    public int viewWidth, viewHeight,lastWidth,lastHeight;

    public ScaleGestureDetector scaleDetector;
    /**
     * Scratch array reused by fixTranslation to read the matrix without allocating on each call.
     */
    public float[] matrixValues;

    public TouchImageView(Context context) {
        super(context);
        setup(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    public final void setup(final Context context) {
        super.setClickable(true);
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());

        matrix = new Matrix();
        matrixValues = new float[9];

        setImageMatrix(matrix);
        setScaleType(ScaleType.MATRIX);

        setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every event goes to the scale detector first, so a pinch is tracked even while
                // the switch below handles the same event.
                scaleDetector.onTouchEvent(event);

                // get the current touched point
                PointF pointerPoint = new PointF( event.getX(), event.getY() );

                switch (event.getAction()){
                    case MotionEvent.ACTION_UP:
                        touchState = NONE;

                        // exclude drag error
                        int xDiff = (int)Math.abs(pointerPoint.x - downPoint.x);
                        int yDiff = (int)Math.abs(pointerPoint.y - downPoint.y);
                        // Under 3 pixels of travel on both axes counts as a tap. Down at (100,100)
                        // and up at (102,101) clicks; up at (104,100) does not.
                        if(xDiff < 3 && yDiff < 3){
                            performClick();
                        }
                        break;
                    case MotionEvent.ACTION_POINTER_UP:
                        // Ends the gesture state. A finger still down does not pan until a new
                        // ACTION_DOWN sets DRAG.
                        touchState = NONE;
                        break;
                    case MotionEvent.ACTION_DOWN:
                        // init start position
                        lastTouch.set(pointerPoint);
                        downPoint.set(lastTouch);

                        touchState = DRAG;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if(touchState == DRAG) {
                            // compute moved distance
                            float dx = pointerPoint.x - lastTouch.x;
                            float dy = pointerPoint.y - lastTouch.y;
                            // On an axis where the zoomed content fits in the view the move is
                            // dropped, so the image only pans along an axis where it is larger
                            // than the view.
                            dx = clampDelta(dx, viewWidth, contentWidth*currentZoom);
                            dy = clampDelta(dy, viewHeight, contentHeight*currentZoom);

                            matrix.postTranslate(dx, dy);
                            fixTranslation();
                            // lastTouch advances on each move, so dx and dy are per-event steps,
                            // not totals from the down point.
                            lastTouch.set(pointerPoint.x, pointerPoint.y);
                        }
                        break;
                }

                // apply matrix
                setImageMatrix(matrix);
                invalidate();
                // Returning true consumes the gesture, so the later MOVE and UP events keep
                // arriving at this listener.
                return true;
            }
        });
    }

    /**
     * Turns pinch steps into scales of the matrix, keeping currentZoom between minZoom and
     * maxZoom.
     */
    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener{
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            touchState = ZOOM;
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float scaleFactor = detector.getScaleFactor();
            float prevZoom = currentZoom;
            currentZoom *= scaleFactor;

            // When a step would cross a limit, the factor is recomputed so the zoom lands exactly
            // on it. At currentZoom 2.5 with factor 1.4 the zoom would reach 3.5, so it is set to
            // 3 and the factor becomes 3 / 2.5 = 1.2.
            if(currentZoom > maxZoom){
                currentZoom = maxZoom;
                scaleFactor = maxZoom / prevZoom;
            }
            else if(currentZoom < minZoom){
                currentZoom = minZoom;
                scaleFactor = minZoom / prevZoom;
            }

            // While the zoomed image fits the view on either axis, it scales about the view centre
            // so it stays centred. Once it is larger on both axes, it scales about the fingers'
            // focus point.
            if (contentWidth * currentZoom <= viewWidth || contentHeight * currentZoom <= viewHeight) {
                matrix.postScale(scaleFactor, scaleFactor, viewWidth / 2, viewHeight / 2);
            }
            else{
                matrix.postScale(scaleFactor, scaleFactor, detector.getFocusX(), detector.getFocusY());
            }

            // Scaling can push the image past an edge, so the translation is corrected after every
            // step.
            fixTranslation();
            return true;
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);
        viewHeight = MeasureSpec.getSize(heightMeasureSpec);

        // A zero size returns before being recorded, so the next nonzero measure still fits the
        // image.
        if(lastWidth != viewWidth || lastHeight != viewHeight){
            if(viewWidth == 0 || viewHeight == 0){
                return;
            }
            lastWidth = viewWidth;
            lastHeight = viewHeight;

            // The fit is redone only at zoom 1. At any other zoom the matrix is kept and only its
            // translation is corrected for the new size.
            if (currentZoom == 1) {
                // fit to screen
                Drawable drawable = getDrawable();
                // With no drawable or no intrinsic size there is nothing to fit. lastWidth and
                // lastHeight are already updated, so no fit happens until the size changes again.
                if (drawable == null || drawable.getIntrinsicWidth() == 0 || drawable.getIntrinsicHeight() == 0) {
                    return;
                }
                int bmWidth = drawable.getIntrinsicWidth();
                int bmHeight = drawable.getIntrinsicHeight();
                Log.d("bmSize", "bmWidth: " + bmWidth + " bmHeight : " + bmHeight);

                float scaleX = (float) viewWidth / (float) bmWidth;
                float scaleY = (float) viewHeight / (float) bmHeight;
                // The smaller ratio makes the whole image fit: a 1000x500 drawable in a 500x500
                // view scales by 0.5 to 500x250.
                float scale = Math.min(scaleX, scaleY);
                matrix.setScale(scale, scale);

                // Center the image
                float redundantYSpace = (float) viewHeight - (scale * (float) bmHeight);
                float redundantXSpace = (float) viewWidth - (scale * (float) bmWidth);
                redundantYSpace /= (float) 2;
                redundantXSpace /= (float) 2;

                matrix.postTranslate(redundantXSpace, redundantYSpace);

                // This gives the fitted size, 500x250 in the example, which later limits are
                // measured against.
                contentWidth = viewWidth - (2 * redundantXSpace);
                contentHeight = viewHeight - (2 * redundantYSpace);
                setImageMatrix(matrix);
            }
            fixTranslation();
        }
    }

    /**
     * Returns the shift that brings trans back into its allowed range, or 0 if it is already
     * inside. Content smaller than the view may sit from 0 to view minus content. Larger content
     * must cover the view, so it may sit from view minus content up to 0. With view 500, content
     * 1000 and trans -600, the range is -500 to 0 and the result is 100.
     */
    public float getFixTrans(float trans, float userView, float userContent){
        float minTrans;
        float maxTrans;

        if(userContent <= userView){
            minTrans = 0;
            maxTrans = userView - userContent;
        } else {
            minTrans = userView - userContent;
            maxTrans = 0;
        }

        if(trans < minTrans) {
            return -trans + minTrans;
        } else if(trans > maxTrans) {
            return -trans + maxTrans;
        } else {
            return 0;
        }
    }

    /**
     * Returns 0 on an axis where the content fits in the view and passes delta through otherwise.
     * Range limits are left to fixTranslation.
     */
    public float clampDelta(float delta, float userView, float userContent){
        if(userContent <= userView){
            return 0;
        }
        else
        {
            return delta;
        }
    }

    /**
     * Reads the current translation and applies both axis corrections in one postTranslate,
     * skipping it when both are 0.
     */
    public void fixTranslation(){
        matrix.getValues(matrixValues);
        float tx = matrixValues[Matrix.MTRANS_X];
        float ty = matrixValues[Matrix.MTRANS_Y];

        float fixTransX = getFixTrans(tx, viewWidth, contentWidth * currentZoom);
        float fixTransY = getFixTrans(ty, viewHeight, contentHeight * currentZoom);

        if (fixTransX != 0 || fixTransY != 0)
            matrix.postTranslate(fixTransX, fixTransY);
    }

    /**
     * Only the limit changes. A currentZoom already above the new value is pulled down to it at
     * the next pinch step.
     */
    public void setMaxZoom(float x){
        maxZoom = x;
    }
}
