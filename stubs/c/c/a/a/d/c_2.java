// Stand-in for the chart library's description text (shrunk name c.c.a.a.d.c_2): public text g.
package c.c.a.a.d;

public class c_2 {
    public String g = "Description Label";
}
