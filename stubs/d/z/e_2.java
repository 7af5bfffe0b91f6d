// Stand-in for the spreadsheet library's colour constants (shrunk name d.z.e_2): d is black.
package d.z;

import jxl.format.Colour;

public class e_2 {
    public static final Colour d = Colour.BLACK;
}
