// Stand-in for the spreadsheet library's font (shrunk name d.b0.l): hands on to jxl's WritableFont.
package d.b0;

import jxl.format.Colour;
import jxl.format.ScriptStyle;
import jxl.format.UnderlineStyle;
import jxl.write.WritableFont;

public class l extends WritableFont {
    public static final FontName p = ARIAL;
    /** Bold styles: jxl's BoldStyle type is not public, so they stand here as flags. */
    public static final boolean q = false;
    public static final boolean r = true;

    public l(FontName name, int size, boolean bold, boolean italic, UnderlineStyle underline, Colour colour, ScriptStyle script) {
        super(name, size, bold ? BOLD : NO_BOLD, italic, underline, colour, script);
    }
}
