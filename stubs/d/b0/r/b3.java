// Stand-in for the spreadsheet library's workbook writer (shrunk name d.b0.r.b3): a new jxl workbook on a
// stream, or a copy of a read one.
package d.b0.r;

import d.b0.p;
import d.v;
import d.w;

import java.io.IOException;
import java.io.OutputStream;

import jxl.Workbook;

public class b3 extends p {
    public b3(OutputStream os, boolean closeStream, w settings) throws IOException {
        a = Workbook.createWorkbook(os, settings.a());
    }

    public b3(OutputStream os, v template, boolean closeStream, w settings) throws IOException {
        a = Workbook.createWorkbook(os, template.a, settings.a());
    }

    public a3 a(String name, int index, boolean unused) {
        return new a3(a.createSheet(name, index));
    }
}
