package app.bridge3;

import static org.junit.Assert.*;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.request.transition.NoTransition;
import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.cache.CountingMemoryCache;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import java.util.List;
import memcache.CountingCache;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import pool.PoolKey;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TaggedHolderCacheKindsTest {
    static class K implements PoolKey {
        final String n; int offered;
        K(String n) { this.n = n; }
        public void offer() { offered++; }
        public boolean equals(Object o) { return o instanceof K && ((K) o).n.equals(n); }
        public int hashCode() { return n.hashCode(); }
        public String toString() { return n; }
    }

    @Test public void kind11() {
        TaggedHolder h = new TaggedHolder((byte) 0, 11);
        h.putValue(new K("a"), 1);
        h.putValue(new K("a"), 2);
        h.putValue(new K("b"), 3);
        assertEquals(2, h.pollEntry(new K("a")));
        assertEquals(3, h.takeLeastRecent());
        assertEquals(1, h.takeLeastRecent());
        assertNull(h.takeLeastRecent());
    }

    @Test public void kind13() {
        TaggedHolder h = new TaggedHolder(13, "x", "y");
        assertEquals("Pair{y x}", h.toString());
        assertTrue(h.equals(new androidx.core.util.Pair<>("y", "x")));
    }

    @Test public void kind15() {
        TaggedHolder h = new TaggedHolder((byte) 0, 15);
        List<?> a = (List<?>) h.getFirst(); List<?> b = (List<?>) h.getSecond();
        assertTrue(a.size() > 100);
    }

    @Test public void release() {
        CountingCache cache = new CountingCache(v -> 7, () -> new MemoryCacheParams(100, 10, 0, 0, 100));
        boolean[] closed = {false};
        CloseableReference<Object> ref = CloseableReference.of((Object) "v", v -> closed[0] = true);
        CountingMemoryCache.Entry<Object, Object> e = CountingMemoryCache.Entry.of((Object) "k", ref, null);
        e.clientCount = 1;
        TaggedHolder h = new TaggedHolder(e, cache, 16, false);
        assertEquals(0, e.clientCount);
        assertTrue(e.isOrphan);
        assertFalse(e.valueRef.isValid()); ref.close(); assertTrue(closed[0]);
        assertEquals(0, cache.exclusiveEntries.getCount());
    }

    @Test public void keep() {
        CountingCache cache = new CountingCache(v -> 7, () -> new MemoryCacheParams(100, 10, 100, 10, 100));
        CloseableReference<Object> ref = CloseableReference.of((Object) "v", v -> {});
        CountingMemoryCache.Entry<Object, Object> e = CountingMemoryCache.Entry.of((Object) "k", ref, null);
        e.clientCount = 1;
        new TaggedHolder(e, cache, 16, false).release("v");
        assertEquals(7, cache.exclusiveEntries.getSizeInBytes());
        assertFalse(e.isOrphan);
        assertTrue(e.valueRef.isValid());
    }

    @Test public void viewEffect() {
        TaggedHolder h = new TaggedHolder(android.R.anim.fade_in);
        com.bumptech.glide.request.transition.Transition<Object> t = h.build(DataSource.REMOTE, true);
        android.view.View view = new android.view.View(org.robolectric.RuntimeEnvironment.getApplication());
        boolean r = t.transition("x", new com.bumptech.glide.request.transition.Transition.ViewAdapter() {
            public android.view.View getView() { return view; }
            public android.graphics.drawable.Drawable getCurrentDrawable() { return null; }
            public void setDrawable(android.graphics.drawable.Drawable d) {}
        });
        assertFalse(r);
        assertNotNull(view.getAnimation());
    }

    @Test public void kind1() {
        TaggedHolder h = new TaggedHolder(17);
        assertSame(NoTransition.get(), h.build(DataSource.MEMORY_CACHE, true));
        Object t = h.build(DataSource.REMOTE, true);
        assertSame(t, h.build(DataSource.LOCAL, true));
        assertSame(NoTransition.get(), h.build(DataSource.LOCAL, false));
    }

    @Test public void kind28() {
    }
}
