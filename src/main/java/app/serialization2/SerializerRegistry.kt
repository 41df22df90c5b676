/*
 * Exposes a SerializersModule created once at object initialization. Being an
 * EmptySerializersModule, it registers no contextual or polymorphic serializers, so lookups
 * through it find none.
 */
package app.serialization2

import kotlinx.serialization.modules.EmptySerializersModule
import kotlinx.serialization.modules.SerializersModule

/** Holds a serializer module built from empty registries. */
object SerializerRegistry {
  @JvmField
  val emptyModule: SerializersModule

  init {
    val class2ContextualFactory = emptyMap<Any?, Any?>()
    val polyBase2Serializers = emptyMap<Any?, Any?>()
    val polyBase2DefaultSerializerProvider = emptyMap<Any?, Any?>()
    val polyBase2NamedSerializers = emptyMap<Any?, Any?>()
    val polyBase2DefaultDeserializerProvider = emptyMap<Any?, Any?>()
    emptyModule = EmptySerializersModule()
  }
}
