/*
 * Wraps a factory so its first result is made once, cached and returned on each later call, across
 * threads too.
 */
package app.inject;

public final class DoubleCheckProvider<T> implements ScopedProvider<T> {
    public static final Object UNINITIALIZED = new Object();
    public volatile Object instance;
    public volatile Factory<T> factory;

    public static <T> ScopedProvider<T> of(Factory<T> p) {
        // An existing DoubleCheckProvider is returned as it is, so wrapping twice adds no second
        // cache.
        if ((Object) p instanceof DoubleCheckProvider) {
            return p;
        }
        DoubleCheckProvider<T> doubleCheckProvider = new DoubleCheckProvider<>();
        doubleCheckProvider.instance = UNINITIALIZED;
        doubleCheckProvider.factory = p;
        return doubleCheckProvider;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final T get() {
        T t = (T) this.instance;
        Object obj = UNINITIALIZED;
        // The fast path reads the volatile field without a lock; only while it still holds
        // UNINITIALIZED does a caller lock and check again, so two threads cannot both run the
        // factory.
        if (t == obj) {
            synchronized (this) {
                t = (T) this.instance;
                if (t == obj) {
                    t = this.factory.get();
                    Object obj2 = this.instance;
                    // If the factory called get on this provider again, that inner call already
                    // stored a value; the same object is accepted, but a different one throws.
                    if (obj2 != obj && obj2 != t) {
                        StringBuilder stringBuilder = new StringBuilder("Scoped provider was invoked recursively returning different results: ");
                        stringBuilder.append(obj2);
                        stringBuilder.append(" & ");
                        stringBuilder.append(t);
                        stringBuilder.append(". This is likely due to a circular dependency.");
                        throw new IllegalStateException(stringBuilder.toString());
                    }
                    this.instance = t;
                    // Dropping the factory lets it be collected once the value is cached.
                    this.factory = null;
                }
            }
        }
        return t;
    }
}
