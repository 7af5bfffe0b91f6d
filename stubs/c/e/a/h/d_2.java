// Stand-in for the graph library's line series (shrunk name c.e.a.h.d_2): points read via c(), style fields, redraws its owner view.
package c.e.a.h;

import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class d_2<E extends b_2> {
    public static class a_2 { public int a = 5; }       // style: line thickness

    public final a_2 i = new a_2();
    public int color = 0xFF0077CC, backgroundColor;
    public float radius = 10f;
    public boolean drawPoints, drawBackground;
    public View owner;                                  // set by GraphView.a(series)
    private final List<E> points = new ArrayList<>();

    public d_2(E[] pts) { Collections.addAll(points, pts); }

    public List<E> c() { return Collections.unmodifiableList(points); }

    public void a(E[] pts) { points.clear(); Collections.addAll(points, pts); redraw(); }

    /** Appends a point, dropping the oldest ones beyond maxDataPoints. */
    public void a(E p, boolean scrollToEnd, int maxDataPoints, boolean silent) {
        points.add(p);
        while (points.size() > Math.max(maxDataPoints, 0)) points.remove(0);
        redraw();
    }

    public void a(int c) { color = c; }
    public void b(int c) { backgroundColor = c; }
    public void a(float r) { radius = r; }
    public void a(boolean b) { drawPoints = b; }
    public void b(boolean b) { drawBackground = b; }

    private void redraw() { if (owner != null) owner.invalidate(); }
}
