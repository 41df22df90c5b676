package serialcache

import reflection.TypeRef

/**
 * A type argument as a map key: equal when the types are equal.
 */
data class TypeKey(val type: TypeRef)
