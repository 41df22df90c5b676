// Stands in for kotlinx-serialization's internal soft-reference slot (internal, not callable).
package serialcache

import java.lang.ref.SoftReference

/**
 * Holds a value by soft reference, so it may be dropped under memory pressure and set again.
 */
class SoftSlot {
  @Volatile
  var ref: SoftReference<Any?> = SoftReference(null)

  /**
   * Returns the held value, or stores and returns a new one from factory when there is none.
   */
  @Synchronized
  fun getOrSet(factory: () -> Any): Any {
    val current = ref.get()
    if (current != null) {
      return current
    }
    val created = factory()
    ref = SoftReference(created)
    return created
  }
}
