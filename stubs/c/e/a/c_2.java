// Stand-in for the graph library's grid label renderer (shrunk name c.e.a.c_2): setters only store values.
package c.e.a;

public class c_2 {
    public enum a_2 { NONE, HORIZONTAL, VERTICAL, BOTH }   // grid style

    public int gridColor, b, c, d;
    public a_2 gridStyle = a_2.BOTH;
    public float textSize;

    public void a(int color) { gridColor = color; }
    public void a(a_2 style) { gridStyle = style; }
    public void b(int v) { b = v; }
    public void c(int v) { c = v; }
    public void d(int v) { d = v; }
    public void a(float size) { textSize = size; }
    public void l() { }                                    // re-apply styles: nothing to do here
}
