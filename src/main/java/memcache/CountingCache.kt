package memcache

import android.os.SystemClock
import com.facebook.common.internal.Supplier
import com.facebook.imagepipeline.cache.CountingLruMap
import com.facebook.imagepipeline.cache.MemoryCacheParams
import com.facebook.imagepipeline.cache.ValueDescriptor
import com.facebook.common.references.CloseableReference
import com.facebook.imagepipeline.cache.CountingMemoryCache.Entry

/**
 * Memory cache whose entries count the clients holding them. An entry that no client holds waits
 * in exclusiveEntries, oldest first, until evictEntries trims that queue to the current params.
 */
class CountingCache(
  valueDescriptor: ValueDescriptor<Any>,
  private val paramsSupplier: Supplier<MemoryCacheParams>,
) {
  /** An entry weighs its size when that is known (not -1), else the size of its value. */
  @JvmField
  val exclusiveEntries: CountingLruMap<Any, Any> =
    CountingLruMap(
      ValueDescriptor { item ->
        val entry = item as Entry<Any, Any>
        if (entry.size != -1) entry.size else valueDescriptor.getSizeInBytes(entry.valueRef.get())
      },
    )
  private var params: MemoryCacheParams = paramsSupplier.get()
  private var lastParamsCheck = SystemClock.uptimeMillis()

  /** The value to close: only an orphaned entry that no client holds gives its reference up. */
  @Synchronized
  fun referenceToClose(entry: Entry<Any, Any>): CloseableReference<*>? =
    if (entry.isOrphan && entry.clientCount == 0) entry.valueRef else null

  /** Reads the params again once paramsCheckIntervalMs has passed since the last read. */
  @Synchronized
  fun updateCacheParams() {
    val now = SystemClock.uptimeMillis()
    if (lastParamsCheck + params.paramsCheckIntervalMs > now) {
      return
    }
    lastParamsCheck = now
    params = paramsSupplier.get()
  }

  /**
   * Drops the oldest client-free entries until the queue holds at most maxEvictionQueueEntries
   * entries of at most maxEvictionQueueSize bytes. The dropped entries become orphans and their
   * values are closed outside the lock.
   */
  fun evictEntries() {
    val evicted = ArrayList<Entry<Any, Any>>()
    synchronized(this) {
      while (exclusiveEntries.count > params.maxEvictionQueueEntries ||
        exclusiveEntries.sizeInBytes > params.maxEvictionQueueSize
      ) {
        val key = exclusiveEntries.firstKey ?: break
        val entry = exclusiveEntries.remove(key) as Entry<Any, Any>? ?: break
        entry.isOrphan = true
        evicted.add(entry)
      }
    }
    for (entry in evicted) {
      CloseableReference.closeSafely(referenceToClose(entry))
    }
  }
}
