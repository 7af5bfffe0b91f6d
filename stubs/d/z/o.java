// Stand-in for the spreadsheet library's underline style constants (shrunk name d.z.o): c is none.
package d.z;

import jxl.format.UnderlineStyle;

public class o {
    public static final UnderlineStyle c = UnderlineStyle.NO_UNDERLINE;
}
