// Stand-in for the chart library's line chart view: holds axes, legend, description and data; draws each data set as a plain polyline.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import c.c.a.a.d.c_2;
import c.c.a.a.d.e_2;
import c.c.a.a.d.g;
import c.c.a.a.d.h;
import c.c.a.a.d.i;
import c.c.a.a.e.f;
import c.c.a.a.e.j;

public class LineChart extends View {
    private final h xAxis = new h();
    private final i left = new i(), right = new i();
    private final e_2 legend = new e_2();
    private c_2 description = new c_2();
    private c.c.a.a.e.i data;
    public boolean drawGridBackground = true, drawBorders;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context) { super(context); }

    public LineChart(Context context, AttributeSet attrs) { super(context, attrs); }

    public h getXAxis() { return xAxis; }
    public i getAxisLeft() { return left; }
    public i getAxisRight() { return right; }
    public e_2 getLegend() { return legend; }
    public void setDescription(c_2 d) { description = d; }
    public void setDrawGridBackground(boolean b) { drawGridBackground = b; }
    public void setDrawBorders(boolean b) { drawBorders = b; }
    public c.c.a.a.e.i getData() { return data; }
    public void setData(c.c.a.a.e.i d) { data = d; o(); }

    /** Data changed: recompute min/max and redraw. */
    public void o() {
        if (data != null) data.d();
        invalidate();
    }

    /**
     * Only each set's line and the left axis limit lines are drawn; the axes, labels, grid,
     * legend, description, circles and values kept here are never drawn, unlike the library.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) return;
        float x0 = data.xMin, x1 = data.xMax, y0 = data.yMin, y1 = data.yMax;   // as o() recomputed them
        for (g l : left.z) { y0 = Math.min(y0, l.g); y1 = Math.max(y1, l.g); }
        if (x0 > x1) { x0 = 0; x1 = 1; }
        if (y0 > y1) { y0 = 0; y1 = 1; }
        if (left.E) y0 = Math.min(y0, left.H);       // the axis minimum set by hand
        y1 += (y1 - y0) * 0.1f + 1;                  // room above the highest point
        float w = getWidth(), ht = getHeight(), dx = x1 > x0 ? x1 - x0 : 1, dy = y1 > y0 ? y1 - y0 : 1;
        paint.setStyle(Paint.Style.STROKE);
        for (j set : data.i_3) {
            paint.setColor(set.a.isEmpty() ? 0xFF000000 : set.a.get(0));
            paint.setStrokeWidth(set.lineWidth);
            float px = 0, py = 0;
            for (int k = 0; k < set.s.size(); k++) {
                f e = set.s.get(k);
                float cx = (e.x - x0) / dx * w, cy = ht - (e.y - y0) / dy * ht;
                if (k > 0) canvas.drawLine(px, py, cx, cy, paint);
                px = cx; py = cy;
            }
        }
        for (g l : left.z) {
            float cy = ht - (l.g - y0) / dy * ht;
            paint.setColor(l.f);
            paint.setStrokeWidth(l.h);
            canvas.drawLine(0, cy, w, cy, paint);
        }
    }
}
