// Stand-in for the chart library's line data set (shrunk name c.c.a.a.e.j): entries s, min/max via l(), style fields.
package c.c.a.a.e;

import java.util.ArrayList;
import java.util.List;

public class j extends d_2<f> {
    public List<f> s;                                   // entries
    public List<Integer> I = new ArrayList<>();         // circle colours
    public int x = 0xFFFFFFFF;                          // circle hole colour
    public List<Integer> d = new ArrayList<>();         // value text colours
    public boolean n;                                   // draw filled
    public boolean drawValues = true;
    public float lineWidth = 1f, circleRadius = 4f;
    public float xMin, xMax, yMin, yMax;

    public j(List<f> entries, String label) {
        super(label);
        s = entries == null ? new ArrayList<>() : entries;
        l();
    }

    public void c(float width) { lineWidth = width; }

    public void d(float radius) { circleRadius = radius; }

    public void a(boolean draw) { drawValues = draw; }

    public void l() {
        xMin = yMin = Float.MAX_VALUE;
        xMax = yMax = -Float.MAX_VALUE;
        for (f e : s) {
            xMin = Math.min(xMin, e.x); xMax = Math.max(xMax, e.x);
            yMin = Math.min(yMin, e.y); yMax = Math.max(yMax, e.y);
        }
    }
}
