// Stand-in for the navigation library's NavController (shrunk name b.p.e_2): reads the graph's fragment
// destinations, puts the one navigated to in the host and tells the destination-changed listeners.
package b.p;

import android.app.Fragment;
import android.content.res.XmlResourceParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class e_2 {
    /** Destination-changed listener. */
    public interface a_2 {
        void a(e_2 controller, int destinationId, CharSequence label);
    }

    public final Fragment host;
    /** Destination id to {fragment class name, label}. */
    public final Map<Integer, String[]> destinations = new LinkedHashMap<>();
    public final List<a_2> listeners = new ArrayList<>();
    public int startDestination;
    public int currentDestination;

    public e_2(Fragment host, int graphId) {
        this.host = host;
        try (XmlResourceParser parser = host.getResources().getXml(graphId)) {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) continue;
                int id = 0;
                String name = null;
                String label = null;
                for (int i = 0; i < parser.getAttributeCount(); i++) {
                    String attribute = parser.getAttributeName(i);
                    if (attribute.equals("startDestination")) startDestination = parser.getAttributeResourceValue(i, 0);
                    if (attribute.equals("id")) id = parser.getAttributeResourceValue(i, 0);
                    if (attribute.equals("name")) name = parser.getAttributeValue(i);
                    if (attribute.equals("label")) {
                        int labelId = parser.getAttributeResourceValue(i, 0);
                        label = labelId != 0 ? host.getString(labelId) : parser.getAttributeValue(i);
                    }
                }
                if (parser.getName().equals("fragment")) destinations.put(id, new String[]{name, label});
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read navigation graph " + graphId, e);
        }
    }

    /** Adds a listener and tells it of the current destination, if any. */
    public void a(a_2 listener) {
        listeners.add(listener);
        if (currentDestination != 0) listener.a(this, currentDestination, destinations.get(currentDestination)[1]);
    }

    public void b(a_2 listener) {
        listeners.remove(listener);
    }

    /** Navigates to a destination of the graph; false when the graph has none with that id. */
    public boolean a(int destinationId) {
        String[] destination = destinations.get(destinationId);
        if (destination == null) return false;
        Fragment fragment = Fragment.instantiate(host.getActivity(), destination[0]);
        host.getChildFragmentManager().beginTransaction().replace(host.getId(), fragment).commit();
        currentDestination = destinationId;
        for (a_2 listener : new ArrayList<>(listeners)) listener.a(this, destinationId, destination[1]);
        return true;
    }
}
