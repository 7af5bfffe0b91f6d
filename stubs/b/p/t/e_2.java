// Stand-in for the navigation library's bottom-bar destination listener (shrunk name b.p.t.e_2): checks the
// item with the destination's id; removes itself once the bar is gone.
package b.p.t;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.lang.ref.WeakReference;

public class e_2 implements b.p.e_2.a_2 {
    public final WeakReference<BottomNavigationView> bar;

    public e_2(WeakReference<BottomNavigationView> bar, b.p.e_2 controller) {
        this.bar = bar;
    }

    @Override
    public void a(b.p.e_2 controller, int destinationId, CharSequence label) {
        BottomNavigationView view = bar.get();
        if (view == null) {
            controller.b(this);
            return;
        }
        view.setSelectedItemId(destinationId);
    }
}
