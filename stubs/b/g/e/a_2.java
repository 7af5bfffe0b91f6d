// Stand-in for the compat library's context helpers (shrunk name b.g.e.a_2): the permission check.
package b.g.e;

import android.content.Context;
import android.os.Process;

public class a_2 {
    public static int a(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
