// Stand-in for the chart library's limit line (shrunk name c.c.a.a.d.g): value in field g, label in field l.
package c.c.a.a.d;

public class g {
    public enum a_2 { LEFT_TOP, LEFT_BOTTOM, RIGHT_TOP, RIGHT_BOTTOM }   // label position

    public final float g;                // value
    public final String l;               // label
    public float h = 2f;                 // line width (px)
    public int i = 0xFF000000;           // text colour
    public int f = 0xFFED5B5B;           // line colour
    public a_2 m = a_2.RIGHT_TOP;
    public float textSize = 13f;

    public g(float value, String label) { g = value; l = label; }

    public void a(float size) { textSize = size; }
}
