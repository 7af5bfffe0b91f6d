// Stand-in for the lifecycle library's LiveData: a value with observers that are told of each change.
package androidx.lifecycle;

import b.m.p;

import java.util.ArrayList;
import java.util.List;

public class LiveData<T> {
    protected T value;
    protected boolean set;
    protected final List<p> observers = new ArrayList<>();

    /** Registers the observer and gives it the current value if one is set. */
    public void a(Object owner, p observer) {
        observers.add(observer);
        if (set) observer.a(value);
    }
}
