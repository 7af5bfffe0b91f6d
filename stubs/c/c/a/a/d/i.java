// Stand-in for the chart library's Y axis (shrunk name c.c.a.a.d.i): axis base plus the nested enum a_2 of sides.
package c.c.a.a.d;

public class i extends c.c.a.a.d.a_2 {
    public enum a_2 { LEFT, RIGHT }
}
