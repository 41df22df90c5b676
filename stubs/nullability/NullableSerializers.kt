// Stand-in for kotlinx-serialization's nullable-serializer facade (R8-renamed): answers through the served
// KSerializer.nullable.
package nullability

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable

object NullableSerializers {
    @Suppress("UNCHECKED_CAST")
    fun nullable(serializer: KSerializer<*>): KSerializer<*> = (serializer as KSerializer<Any>).nullable
}
