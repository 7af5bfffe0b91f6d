// Stand-in for the spreadsheet library's settings (shrunk name d.w): p_3 is the encoding, handed on to jxl's
// WorkbookSettings.
package d;

import jxl.WorkbookSettings;

public class w {
    public String p_3;

    public WorkbookSettings a() {
        WorkbookSettings settings = new WorkbookSettings();
        if (p_3 != null) {
            settings.setEncoding(p_3);
        }
        return settings;
    }
}
