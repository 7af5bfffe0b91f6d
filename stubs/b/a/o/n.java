// Stand-in for the compat library's image view (shrunk name b.a.o.n): a plain platform ImageView.
package b.a.o;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class n extends ImageView {
    public n(Context context) {
        super(context);
    }

    public n(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
