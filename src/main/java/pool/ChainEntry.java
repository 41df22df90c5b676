package pool;

import java.util.List;

/**
 * One key's link in a circular chain of entries (TaggedHolder kind 11). A new entry is linked to
 * itself; the head sentinel has a null key.
 */
public class ChainEntry {
    public final PoolKey key;
    public List<Object> values;
    public ChainEntry next;
    public ChainEntry prev;

    public ChainEntry(PoolKey key) {
        this.next = this;
        this.prev = this;
        this.key = key;
    }
}
