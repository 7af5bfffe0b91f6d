// Stand-in for the navigation library's bottom-bar selection listener (shrunk name b.p.t.d_2): navigates to the
// selected item's id.
package b.p.t;

import android.view.MenuItem;

import b.p.e_2;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public class d_2 implements BottomNavigationView.b_2 {
    public final e_2 controller;

    public d_2(e_2 controller) {
        this.controller = controller;
    }

    @Override
    public boolean a(MenuItem item) {
        return controller.a(item.getItemId());
    }
}
