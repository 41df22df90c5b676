// Stands in for kotlinx-serialization's internal parametrized serializer cache interface (internal,
// not callable).
package serialcache

import kotlin.reflect.KClass

/**
 * A serializer cache keyed by a class and the type arguments it is used with.
 */
interface SerializerLookup {
  fun lookup(
    key: KClass<*>,
    types: ArrayList<*>,
  ): Any?
}
