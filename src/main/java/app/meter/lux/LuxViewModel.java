/*
 * Keeps one String holder for the lux reading, and getLuxReading returns it typed as LiveData.
 */
package app.meter.lux;

import androidx.lifecycle.LiveData;

import b.m.o;
import b.m.t;

public class LuxViewModel extends t {

    public o<String> luxReading = new o<>();

    public LuxViewModel() {
    }

    public LiveData<String> getLuxReading() {
        return luxReading;
    }
}
