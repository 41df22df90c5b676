// Stands in for kotlinx-serialization's internal type-argument key (internal, not callable).
package serialcache

import kotlin.reflect.KType

/**
 * A type argument as a map key: equal when the types are equal.
 */
data class TypeKey(val type: KType)
