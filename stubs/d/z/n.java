// Stand-in for the spreadsheet library's script style constants (shrunk name d.z.n): c is normal.
package d.z;

import jxl.format.ScriptStyle;

public class n {
    public static final ScriptStyle c = ScriptStyle.NORMAL_SCRIPT;
}
