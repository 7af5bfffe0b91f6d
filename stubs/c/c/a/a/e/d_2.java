// Stand-in for the chart library's data set base (shrunk name c.c.a.a.e.d_2): colours a, axis side f, label.
package c.c.a.a.e;

import java.util.ArrayList;
import java.util.List;

public class d_2<T> {
    public List<Integer> a = new ArrayList<>(List.of(0xFF8CEAFF)); // colours
    public c.c.a.a.d.i.a_2 f = c.c.a.a.d.i.a_2.LEFT;               // axis dependency
    public String label;
    public float valueTextSize = 17f;

    public d_2(String label) { this.label = label; }

    public void a(float size) { valueTextSize = size; }
}
