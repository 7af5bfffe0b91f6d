// Stand-in for the compat library's activity base (shrunk name b.a.k.m): a plain platform Activity whose k()
// gives an action-bar handle.
package b.a.k;

import android.app.ActionBar;
import android.app.Activity;

public class m extends Activity {
    public a_2 k() {
        return new a_2(getActionBar());
    }

    /** The action-bar handle: a(float) sets the elevation, d() hides the bar; both do nothing without a bar. */
    public static class a_2 {
        public final ActionBar bar;

        public a_2(ActionBar bar) {
            this.bar = bar;
        }

        public void a(float elevation) {
            if (bar != null) bar.setElevation(elevation);
        }

        public void d() {
            if (bar != null) bar.hide();
        }
    }
}
