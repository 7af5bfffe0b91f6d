// Stand-in for the navigation library's action-bar listener (shrunk name b.p.t.b_2): sets the activity title to
// the destination's label.
package b.p.t;

import android.app.Activity;

import b.p.e_2;

public class b_2 implements e_2.a_2 {
    public final Activity activity;
    public final c_2 configuration;

    public b_2(Activity activity, c_2 configuration) {
        this.activity = activity;
        this.configuration = configuration;
    }

    @Override
    public void a(e_2 controller, int destinationId, CharSequence label) {
        if (label != null) activity.setTitle(label);
    }
}
