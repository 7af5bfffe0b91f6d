package app.meter;

import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;

/**
 * Static styles shared across the app. Each stays null until something assigns it.
 */
public class AxisStyles {
    public static WritableCellFormat leftAxisColor;
    public static WritableCellFormat rightAxisColor;
    public static WritableCellFormat xAxisColor;

    public static WritableFont leftAxisFont;
    public static WritableFont rightAxisFont;
    public static WritableFont xAxisFont;
}
