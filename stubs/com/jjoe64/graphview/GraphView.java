// Stand-in for the graph library's graph view: title, viewport, label renderer and series list; draws each series as a plain polyline.
package com.jjoe64.graphview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import c.e.a.c_2;
import c.e.a.g;
import c.e.a.h.b_2;
import c.e.a.h.d_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GraphView extends View {
    private final List<d_2<?>> series = new ArrayList<>();
    private final g viewport = new g();
    private final c_2 labels = new c_2();
    private String title;
    private int titleColor = 0xFF000000;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GraphView(Context context) { super(context); }

    public GraphView(Context context, AttributeSet attrs) { super(context, attrs); }

    public void a(d_2<?> s) { series.add(s); s.owner = this; invalidate(); }
    public List<d_2<?>> getSeries() { return Collections.unmodifiableList(series); }
    public void setTitle(String t) { title = t; invalidate(); }
    public void setTitleColor(int c) { titleColor = c; }
    public g getViewport() { return viewport; }
    public c_2 getGridLabelRenderer() { return labels; }

    /**
     * Draws only the title and each series as connected straight lines; unlike the library's graph
     * view, which also draws the grid and axis labels, this stub never draws a grid or labels,
     * though it still hands out a label renderer.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth(), ht = getHeight();
        if (title != null) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(titleColor);
            paint.setTextSize(30f);
            canvas.drawText(title, 0, 30f, paint);
        }
        g.a_2 v = viewport.i;
        // x follows the window (its bounds are set by hand); y fits the points, as no manual y bounds are set
        double minY = Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
        for (d_2<?> s : series) {
            for (b_2 p : s.c()) { minY = Math.min(minY, p.b()); maxY = Math.max(maxY, p.b()); }
        }
        if (minY > maxY) { minY = v.d; maxY = v.c; }
        double dx = v.b > v.a ? v.b - v.a : 1, dy = maxY > minY ? maxY - minY : 1;
        paint.setStyle(Paint.Style.STROKE);
        for (d_2<?> s : series) {
            paint.setColor(s.color);
            paint.setStrokeWidth(s.i.a);
            float px = 0, py = 0;
            List<? extends b_2> pts = s.c();
            for (int k = 0; k < pts.size(); k++) {
                b_2 p = pts.get(k);
                float cx = (float) ((p.a() - v.a) / dx * w), cy = (float) (ht - (p.b() - minY) / dy * (ht - 40));
                if (k > 0) canvas.drawLine(px, py, cx, cy, paint);
                px = cx; py = cy;
            }
        }
    }
}
