package app.meter;

import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;

/**
 * Fonts and cell formats of the .xls export: titles, plain text and the result table. Each stays
 * null until the export assigns it.
 */
public class AxisStyles {
    public static WritableCellFormat titleFormat;
    public static WritableCellFormat textFormat;
    public static WritableCellFormat tableFormat;

    public static WritableFont titleFont;
    public static WritableFont textFont;
    public static WritableFont tableFont;
}
