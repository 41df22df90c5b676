/*
 * Maps an index to a descriptor: 14 to the primitive one, 15 to null, 16 to a string-kind literal,
 * 17 to object, and every other value to array.
 */
package atd.lambdas

import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/** Zero-argument provider whose result is selected by [index]: the descriptors of the JSON element kinds. */
class IndexedProvider(@JvmField val index: Int) : () -> Any? {

    /**
     * Any index below 14 or above 17, negatives included, falls through to the array descriptor.
     */
    override fun invoke(): Any? = when (index) {
        14 -> JsonPrimitive.serializer().descriptor
        15 -> JsonNull.serializer().descriptor
        // Unlike the other branches, this builds a new descriptor object on each call.
        16 -> PrimitiveSerialDescriptor("kotlinx.serialization.json.JsonLiteral", PrimitiveKind.STRING)
        17 -> JsonObject.serializer().descriptor
        else -> JsonArray.serializer().descriptor
    }
}
