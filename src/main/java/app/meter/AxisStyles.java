package app.meter;

import d.b0.k;
import d.b0.l;

/**
 * Static styles shared across the app. Each stays null until something assigns it.
 */
public class AxisStyles {
    public static k leftAxisColor;
    public static k rightAxisColor;
    public static k xAxisColor;

    public static l leftAxisFont;
    public static l rightAxisFont;
    public static l xAxisFont;
}
