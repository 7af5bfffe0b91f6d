// Stand-in for the chart library's Y axis (shrunk name c.c.a.a.d.i): axis base plus its side (nested enum a_2).
package c.c.a.a.d;

public class i extends c.c.a.a.d.a_2 {
    public enum a_2 { LEFT, RIGHT }

    public final a_2 side;

    public i(a_2 side) { this.side = side; }
}
