// Stand-in for the spreadsheet library's writable workbook (shrunk name d.b0.p): wraps a jxl WritableWorkbook.
package d.b0;

import d.b0.r.a3;

import java.io.IOException;

import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

public abstract class p {
    public WritableWorkbook a;

    public a3 c(int index) {
        return new a3(a.getSheet(index));
    }

    public void c() throws IOException {
        a.write();
    }

    public void b() throws IOException, WriteException {
        a.close();
    }
}
