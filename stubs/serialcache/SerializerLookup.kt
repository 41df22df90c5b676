// Stands in for kotlinx-serialization's internal parametrized serializer cache interface (internal,
// not callable).
package serialcache

import reflection.ClassRef

/**
 * A serializer cache keyed by a class and the type arguments it is used with.
 */
interface SerializerLookup {
  fun lookup(
    key: ClassRef,
    types: ArrayList<*>,
  ): Any?
}
