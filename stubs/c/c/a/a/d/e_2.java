// Stand-in for the chart library's legend (shrunk name c.c.a.a.d.e_2): public style fields and nested enums.
package c.c.a.a.d;

public class e_2 {
    public enum b_2 { NONE, SQUARE, CIRCLE, LINE }       // form
    public enum e_3 { TOP, CENTER, BOTTOM }              // vertical alignment
    public enum c_2 { LEFT, CENTER, RIGHT }              // horizontal alignment
    public enum d_2 { HORIZONTAL, VERTICAL }             // orientation

    public b_2 o = b_2.SQUARE;
    public e_3 k = e_3.BOTTOM;
    public c_2 j = c_2.LEFT;
    public d_2 l = d_2.HORIZONTAL;
    public boolean m;                                    // draw inside
    public int f = 0xFF000000;                           // text colour
    public float textSize = 10f;

    public void a(float size) { textSize = size; }
}
