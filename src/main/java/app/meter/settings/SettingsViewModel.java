/*
 * Extends t and declares no fields, only a no-argument constructor.
 */
package app.meter.settings;

import b.m.o;
import b.m.t;

public class SettingsViewModel extends t {

    public SettingsViewModel() {
        new o<>();
    }

}
