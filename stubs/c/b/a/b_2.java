// Stand-in for the swipe-list library's menu (shrunk name c.b.a.b_2): a Context and the list of items shown on a swiped row.
package c.b.a;

import android.content.Context;
import java.util.ArrayList;
import java.util.List;

public class b_2 {
    private final List<e> items = new ArrayList<>();

    public b_2(Context context) {
    }

    /** Adds an item to the end of the menu. */
    public void a(e item) {
        items.add(item);
    }

    public List<e> b() {
        return items;
    }
}
