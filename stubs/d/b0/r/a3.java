// Stand-in for the spreadsheet library's writable sheet (shrunk name d.b0.r.a3): wraps a jxl WritableSheet.
package d.b0.r;

import jxl.write.WritableCell;
import jxl.write.WritableSheet;
import jxl.write.WriteException;

public class a3 {
    public final WritableSheet a;

    public a3(WritableSheet sheet) {
        a = sheet;
    }

    public void a(WritableCell cell) throws WriteException {
        a.addCell(cell);
    }

    public void c(int column, int width) {
        a.setColumnView(column, width);
    }

    public void d(int row, int height) throws WriteException {
        a.setRowView(row, height);
    }
}
