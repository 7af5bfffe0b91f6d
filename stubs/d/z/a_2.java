// Stand-in for the spreadsheet library's alignment constants (shrunk name d.z.a_2): d is centre.
package d.z;

import jxl.format.Alignment;

public class a_2 {
    public static final Alignment d = Alignment.CENTRE;
}
