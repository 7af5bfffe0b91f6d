// Stand-in for the compat library's activity helpers (shrunk name b.g.d.a_2): view lookup and runtime
// permission requests.
package b.g.d;

import android.app.Activity;
import android.view.View;

public class a_2 {
    public static View a(Activity activity, int id) {
        View view = activity.findViewById(id);
        if (view == null) {
            throw new IllegalArgumentException("ID does not reference a View inside this Activity");
        }
        return view;
    }

    public static void a(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
