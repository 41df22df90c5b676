/*
 * Holds one shared Lazy2 built by LazyKt.lazy from ScopeFactory.instance.
 */
package app.compat;

import lazyinit.Lazy2;
import lazyinit.LazyKt;

public abstract class ScopeHolder {
    public static final Lazy2 scope = LazyKt.lazy(ScopeFactory.instance);
}
