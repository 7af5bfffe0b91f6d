// Stand-in for the spreadsheet library's label cell (shrunk name d.b0.f_2): hands on to jxl's Label.
package d.b0;

import jxl.format.CellFormat;
import jxl.write.Label;

public class f_2 extends Label {
    public f_2(int column, int row, String text, CellFormat format) {
        super(column, row, text, format);
    }
}
