// Stand-in for the chart library's axis base (shrunk name c.c.a.a.d.a_2): public style fields plus width, minimum and label count.
package c.c.a.a.d;

import java.util.ArrayList;
import java.util.List;

public class a_2 {
    public int f = 0xFF000000;          // label text colour
    public float q = 1f;                // granularity
    public boolean r;                   // granularity enabled
    public boolean t = true;            // draw grid lines
    public boolean u = true;            // draw axis line
    public boolean v = true;            // draw labels
    public List<g> z = new ArrayList<>(); // limit lines
    public boolean E;                   // custom minimum set
    public boolean F;                   // custom maximum set
    public float G;                     // maximum
    public float H;                     // minimum
    public float I;                     // range
    public float lineWidth = 1f;
    public int labelCount = 6;
    public boolean forceLabelCount;

    public void b(float width) { lineWidth = width; }

    public void c(float min) { E = true; H = min; }

    public void a(int count, boolean force) { labelCount = count; forceLabelCount = force; }
}
