// Stand-in for the graph library's viewport (shrunk name c.e.a.g): window i (a min x, b max x, c max y, d min y) and flags.
package c.e.a;

public class g {
    public static class a_2 { public double a, b = 1, c = 1, d; }

    public final a_2 i = new a_2();
    public boolean scalable, xBoundsManual;

    public void e(boolean b) { scalable = b; }
    public void f(boolean b) { xBoundsManual = b; }
}
