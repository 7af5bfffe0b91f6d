// Stand-in for the spreadsheet library's read workbook (shrunk name d.v): wraps a jxl Workbook.
package d;

import java.io.IOException;
import java.io.InputStream;

import jxl.Workbook;
import jxl.read.biff.BiffException;

public class v {
    public final Workbook a;

    public v(Workbook workbook) {
        a = workbook;
    }

    public static v a(InputStream is) throws IOException, BiffException {
        return new v(Workbook.getWorkbook(is));
    }
}
