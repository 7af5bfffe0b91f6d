// Stand-in for the lifecycle library's ViewModelProviders (shrunk name a.a.a.a.a_2): a(fragment).a(Class) gives
// that fragment's one instance of the class.
package a.a.a.a;

import b.m.t;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class a_2 {
    private static final Map<Object, Map<Class<?>, t>> stores = new WeakHashMap<>();
    private final Map<Class<?>, t> store;

    private a_2(Map<Class<?>, t> store) {
        this.store = store;
    }

    /**
     * Accepts any object, even one that is not an attached fragment, unlike the library, which
     * throws IllegalStateException for a detached fragment.
     */
    public static a_2 a(Object fragment) {
        Map<Class<?>, t> store = stores.get(fragment);
        if (store == null) {
            store = new HashMap<>();
            stores.put(fragment, store);
        }
        return new a_2(store);
    }

    @SuppressWarnings("unchecked")
    public <T extends t> T a(Class<T> modelClass) {
        T model = (T) store.get(modelClass);
        if (model == null) {
            try {
                model = modelClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Cannot create an instance of " + modelClass, e);
            }
            store.put(modelClass, model);
        }
        return model;
    }
}
