// Stand-in for the chart library's X axis (shrunk name c.c.a.a.d.h): axis base plus label position P.
package c.c.a.a.d;

public class h extends c.c.a.a.d.a_2 {
    public enum a_2 { TOP, BOTTOM, BOTH_SIDED, TOP_INSIDE, BOTTOM_INSIDE }

    public a_2 P = a_2.TOP;
}
