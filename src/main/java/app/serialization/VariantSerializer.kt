/*
 * One serializer whose behaviour is chosen by kind: 0 reads a hostname string, 1 parses a
 * timestamp string through InstantParser, and any other kind reads either a single int or a list
 * of ints. The descriptor, deserialize and serialize each branch on kind separately, so a new kind
 * must be handled in all three. Only the int-or-list kind can encode; the other two throw.
 */
package app.serialization

import app.util.BridgeUtils
import com.appmattus.certificatetransparency.internal.loglist.model.v3.Hostname
import companions.IntCompanion
import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import primitives.IntValueSerializer
import serializers.Serializers
import timeformat.InstantParser

class VariantSerializer(private val kind: Int): KSerializer<Any> {
    companion object {
        const val KIND_HOSTNAME = 0
        const val KIND_INSTANT = 1
        const val KIND_INT_OR_LIST = 2
    }

    /**
     * Fixed at construction; the int-or-list kind reports the int descriptor even when the value
     * turns out to be a list.
     */
    override val descriptor = when (kind) {
        KIND_INSTANT -> BridgeUtils.createPrimitiveDescriptor("Rfc3339")
        KIND_INT_OR_LIST -> {
            Serializers.intSerializer(IntCompanion.INSTANCE)
            IntValueSerializer.descriptor
        }
        else -> BridgeUtils.createPrimitiveDescriptor("Hostname")
    }

    override fun deserialize(decoder: Decoder) = when (kind) {
        KIND_HOSTNAME -> Hostname(decoder.decodeString())
        KIND_INSTANT -> InstantParser.parse(decoder.decodeString())
        else -> {
            // runCatching captures the failure when the value is not a single int. Example: 5
            // decodes as Int 5, while [1, 2] fails here and is read as List<Int> in the branch
            // below.
            val primitiveResult = kotlin.runCatching { decoder.decodeInt() }
            val primitiveException = primitiveResult.exceptionOrNull()
            if (primitiveException != null) {
                // not a single int, so read a list of ints instead
                Serializers.intSerializer(IntCompanion.INSTANCE)
                decoder.decodeSerializableValue(Serializers.listSerializer(IntValueSerializer.instance))
            } else {
                // decodeInt succeeded, so the value is present and the !! cannot throw.
                primitiveResult.getOrNull()!!
            }
        }
    }

    override fun serialize(encoder: Encoder, value: Any) {
        when (kind) {
            KIND_HOSTNAME -> throw IllegalStateException("Serialization not supported")
            KIND_INSTANT -> throw IllegalStateException("Serialization not supported")
            else -> {
                // Int is tested before List; list elements are cast to Int without being checked
                // here.
                if (value is Int) {
                    Serializers.intSerializer(IntCompanion.INSTANCE)
                    encoder.encodeSerializableValue(IntValueSerializer.instance, value)
                } else if (value is List<*>) {
                    Serializers.intSerializer(IntCompanion.INSTANCE)
                    encoder.encodeSerializableValue(Serializers.listSerializer(IntValueSerializer.instance), value as List<Int>)
                } else throw IllegalStateException("Unexpected vendors array serialization")
            }
        }
    }
}
