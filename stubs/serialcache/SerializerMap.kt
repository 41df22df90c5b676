// Stands in for kotlinx-serialization's internal cache entry of one class (internal, not callable).
package serialcache

import java.util.concurrent.ConcurrentHashMap

/**
 * Cached outcomes of one class, keyed by the list of its type arguments.
 */
class SerializerMap {
  val map = ConcurrentHashMap<Any, Any?>()
}
