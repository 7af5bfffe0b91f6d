// Stand-in for the chart library's data entry (shrunk name c.c.a.a.e.f): public float x and y.
package c.c.a.a.e;

public class f {
    public float x;
    public float y;

    public f(float x, float y) { this.x = x; this.y = y; }
}
