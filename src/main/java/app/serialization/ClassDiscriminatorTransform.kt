package app.serialization

import jsontransform.ElementTransformingSerializer
import jsontransform.JsonElements
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlin.collections.CollectionsKt

class ClassDiscriminatorTransform(serializer: KSerializer<*>) : ElementTransformingSerializer(serializer) {
    /**
     * Unwraps {"Foo": {...}} into the inner object with "type" set to "Foo". An existing "type"
     * key is replaced, and non-objects pass through unchanged.
     */
    override fun transform(element: JsonElement): JsonElement {
        return if (element is JsonObject) {
            val variantName = CollectionsKt.E(element.keys) as String
            // The chosen key's value must be an object, or the cast throws. Other top-level keys
            // are dropped.
            val contentElement = element[variantName] as JsonObject
            val discriminator = JsonElements.primitive(variantName)
            val newContent = contentElement + ("type" to discriminator)
            JsonObject(newContent)
        } else {
            element
        }
    }
}
