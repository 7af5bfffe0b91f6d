// Stand-in for the spreadsheet library's cell format (shrunk name d.b0.k): hands on to jxl's WritableCellFormat.
package d.b0;

import jxl.format.Alignment;
import jxl.write.WritableCellFormat;
import jxl.write.WriteException;

public class k extends WritableCellFormat {
    public k(l font) {
        super(font);
    }

    public void a(Alignment alignment) throws q {
        try {
            setAlignment(alignment);
        } catch (WriteException e) {
            throw new q(e.getMessage());
        }
    }
}
