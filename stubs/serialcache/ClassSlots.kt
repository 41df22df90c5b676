// Stands in for kotlinx-serialization's internal per-class cache slots (internal, not callable).
package serialcache

import java.util.concurrent.ConcurrentHashMap

/**
 * One SoftSlot per class, created on first request.
 */
class ClassSlots {
  private val slots = ConcurrentHashMap<Class<*>, SoftSlot>()

  fun get(type: Class<*>): SoftSlot = slots.getOrPut(type) { SoftSlot() }
}
