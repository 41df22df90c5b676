/*
 * Flattens wrapper objects such as {"A": {...}} into {..., "type": "A"} before the wrapped
 * serializer decodes them; non-object elements pass through unchanged.
 */
package app.serialization

import kotlinx.serialization.json.JsonTransformingSerializer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

@Suppress("UNCHECKED_CAST")
class ClassDiscriminatorTransform(serializer: KSerializer<*>) : JsonTransformingSerializer<Any>(serializer as KSerializer<Any>) {
    override fun transformDeserialize(element: JsonElement): JsonElement {
        return if (element is JsonObject) {
            // Only the first key is used, and an empty object throws here.
            val variantName = element.keys.first()
            val contentElement = element[variantName] as JsonObject
            val discriminator = JsonPrimitive(variantName)
            // Example: {"A":{"x":1}} becomes {"x":1,"type":"A"}; an existing "type" key is
            // overwritten by the variant name.
            val newContent = contentElement + ("type" to discriminator)
            JsonObject(newContent)
        } else {
            element
        }
    }
}
