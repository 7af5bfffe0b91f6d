// Stand-in for the graph library's data point (shrunk name c.e.a.h.b_2): a() is x, b() is y.
package c.e.a.h;

public class b_2 {
    private final double x, y;

    public b_2(double x, double y) { this.x = x; this.y = y; }

    public double a() { return x; }
    public double b() { return y; }
}
