// Stand-in for the navigation library's AppBarConfiguration (shrunk name b.p.t.c_2): the top-level destination
// ids.
package b.p.t;

import java.util.Set;

public class c_2 {
    public final Set<Integer> a;

    public c_2(Set<Integer> topLevelDestinationIds, Object openableLayout, Object fallbackListener, Object unused) {
        a = topLevelDestinationIds;
    }
}
