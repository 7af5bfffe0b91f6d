// Stand-in for the swipe-list library's adapter base (shrunk name c.b.a.a_2): a BaseAdapter that says which rows may swipe.
package c.b.a;

import android.widget.BaseAdapter;

public abstract class a_2 extends BaseAdapter {
    /** Whether the row at position may be swiped open; every row by default. */
    public boolean a(int position) {
        return true;
    }
}
