// Stand-in for the chart library's unit helper (shrunk name c.c.a.a.m.h): a(dp) converts dp to px.
package c.c.a.a.m;

import android.content.res.Resources;

public final class h {
    public static float a(float dp) { return dp * Resources.getSystem().getDisplayMetrics().density; }
}
