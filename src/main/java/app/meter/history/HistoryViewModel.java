/*
 * Extends t and declares no fields, only a no-argument constructor.
 */
package app.meter.history;

import b.m.o;
import b.m.t;

public class HistoryViewModel extends t {

    public HistoryViewModel() {
        new o<>();
    }

}
