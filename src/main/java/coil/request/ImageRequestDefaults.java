/*
 * Shared default wrappers for image requests. Both are built once when the class is first used.
 */
package coil.request;

import cache.CachePair;
import cache.SizedCache;

import push.notification.TypedWrapper;

public abstract class ImageRequestDefaults {

    public static final TypedWrapper pooledBitmapCache;
    public static final TypedWrapper defaultFalseFlag;

    static {
        // Wraps a CachePair of two SizedCache instances built with the same size argument.
        pooledBitmapCache = new TypedWrapper(new CachePair(new SizedCache(4096), new SizedCache(4096)), 16);
        defaultFalseFlag = new TypedWrapper(Boolean.FALSE, 16);
    }
}
