/*
 * Size-bounded cache of Resource entries that weighs each entry by its reported size and, once a
 * bitmap pool is assigned, recycles evicted resources through that pool.
 */
package cache.memory;

import app.load.BitmapPool;
import app.load.Resource;

import collection.SizeBoundedCache;

public final class SizedMemoryCache extends SizeBoundedCache {
    /**
     * Null until assigned; entries removed before then are dropped without being recycled.
     */
    public BitmapPool bitmapPool;

    @Override
    public final int sizeOf(Object item) {
        Resource resource = (Resource) item;
        // A null entry weighs 1, so it still counts toward maxSize.
        return resource == null ? 1 : resource.getSize();
    }

    @Override
    public final void entryRemoved(Object key, Object item) {
        Resource value = (Resource) item;
        BitmapPool bitmapHostCleanup = this.bitmapPool;
        if (bitmapHostCleanup != null && value != null) {
            bitmapHostCleanup.resourceRecycler.recycle(value, true);
        }
    }

    public SizedMemoryCache(long maxSize) {
        super(maxSize);
    }
}
