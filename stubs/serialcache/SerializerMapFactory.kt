// Stands in for the factory lambda of kotlinx-serialization's internal cache (internal, not
// callable).
package serialcache

class SerializerMapFactory : () -> Any {
  override fun invoke(): Any = SerializerMap()
}
