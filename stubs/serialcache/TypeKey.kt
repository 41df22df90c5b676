// Stands in for kotlinx-serialization's internal type-argument key (internal, not callable).
package serialcache

import reflection.TypeRef

/**
 * A type argument as a map key: equal when the types are equal.
 */
data class TypeKey(val type: TypeRef)
