/*
 * Keeps two String holders, each handed a fixed text in the constructor. getLuxValue returns the
 * lux one, typed as LiveData.
 */
package app.meter.device;

import androidx.lifecycle.LiveData;

import b.m.o;
import b.m.t;

public class ReadingViewModel extends t {

    public o<String> luxValue = new o<>();
    public o<String> deviceId;

    public ReadingViewModel() {
        luxValue.a("lux value");
        deviceId = new o<>();
        deviceId.a("DEVICE ID");
    }

    public LiveData<String> getLuxValue() {
        return luxValue;
    }
}
