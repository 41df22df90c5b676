package memcache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.cache.CountingMemoryCache;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CountingCacheTest {
    private final boolean[] released = {false};

    private CountingMemoryCache.Entry<Object, Object> clientFreeEntry(CountingCache cache) {
        CloseableReference<Object> ref = CloseableReference.of((Object) "value", value -> released[0] = true);
        CountingMemoryCache.Entry<Object, Object> entry = CountingMemoryCache.Entry.of((Object) "key", ref, null);
        // The entry keeps its own clone; only the entry's reference stays open.
        ref.close();
        cache.exclusiveEntries.put(entry.key, entry);
        return entry;
    }

    @Test
    public void evictsBeyondTheQueueLimitsAndClosesTheValue() {
        CountingCache cache = new CountingCache(value -> 7, () -> new MemoryCacheParams(100, 10, 100, 0, 100));
        CountingMemoryCache.Entry<Object, Object> entry = clientFreeEntry(cache);

        cache.evictEntries();

        assertEquals(0, cache.exclusiveEntries.getCount());
        assertTrue(entry.isOrphan);
        assertTrue(released[0]);
    }

    @Test
    public void keepsEntriesWithinTheLimitsWeighedByTheirValue() {
        CountingCache cache = new CountingCache(value -> 7, () -> new MemoryCacheParams(100, 10, 100, 10, 100));
        CountingMemoryCache.Entry<Object, Object> entry = clientFreeEntry(cache);

        cache.evictEntries();

        assertEquals(7, cache.exclusiveEntries.getSizeInBytes());
        assertFalse(entry.isOrphan);
        assertFalse(released[0]);
        assertNull(cache.referenceToClose(entry));
        entry.isOrphan = true;
        assertSame(entry.valueRef, cache.referenceToClose(entry));
    }
}
