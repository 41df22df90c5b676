// Stand-in for kotlinx-serialization's serializer lookup facade (R8-renamed): answers through the served
// KClass.serializerOrNull().
package serializers

import kotlin.reflect.KClass
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.serializerOrNull

object SerializerLookup {
    @OptIn(InternalSerializationApi::class)
    fun serializerOrNull(type: KClass<*>): KSerializer<*>? = type.serializerOrNull()
}
