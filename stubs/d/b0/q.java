// Stand-in for the spreadsheet library's write exception (shrunk name d.b0.q): a jxl WriteException.
package d.b0;

import jxl.write.WriteException;

public class q extends WriteException {
    public q(String message) {
        super(message);
    }
}
