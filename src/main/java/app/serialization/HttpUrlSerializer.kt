/*
 * Decodes an OkHttp HttpUrl from a JSON string; encoding is unsupported and always throws
 * IllegalStateException.
 */
package app.serialization

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl

class HttpUrlSerializer : KSerializer<HttpUrl> {
    /**
     * A string primitive, so formats expect a plain string value.
     */
    override val descriptor = PrimitiveSerialDescriptor("HttpUrl", PrimitiveKind.STRING)

    override fun deserialize(decoder: Decoder): HttpUrl {
        // toHttpUrl throws IllegalArgumentException for text that is not a valid http or https
        // URL.
        return decoder.decodeString().toHttpUrl()
    }

    override fun serialize(encoder: Encoder, value: HttpUrl) {
        throw IllegalStateException("Serialization not supported")
    }
}
