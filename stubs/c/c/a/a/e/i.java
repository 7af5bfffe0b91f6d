// Stand-in for the chart library's line data (shrunk name c.c.a.a.e.i): data sets in i_3, d() recomputes min/max.
package c.c.a.a.e;

import java.util.ArrayList;
import java.util.List;

public class i {
    public List<j> i_3 = new ArrayList<>();
    public float xMin, xMax, yMin, yMax;

    public void d() {
        xMin = yMin = Float.MAX_VALUE;
        xMax = yMax = -Float.MAX_VALUE;
        for (j set : i_3) {
            set.l();
            if (set.s.isEmpty()) continue;
            xMin = Math.min(xMin, set.xMin); xMax = Math.max(xMax, set.xMax);
            yMin = Math.min(yMin, set.yMin); yMax = Math.max(yMax, set.yMax);
        }
    }
}
