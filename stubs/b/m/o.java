// Stand-in for the lifecycle library's MutableLiveData (shrunk name b.m.o): a(T) sets the value and tells the
// observers.
package b.m;

import androidx.lifecycle.LiveData;

public class o<T> extends LiveData<T> {
    public void a(T newValue) {
        value = newValue;
        set = true;
        for (p observer : observers) observer.a(newValue);
    }
}
