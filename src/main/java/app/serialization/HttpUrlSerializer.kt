package app.serialization

import app.util.BridgeUtils
import kotlinx.serialization.KSerializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl

class HttpUrlSerializer : KSerializer<HttpUrl> {
    override val descriptor = BridgeUtils.createPrimitiveDescriptor("HttpUrl")

    override fun deserialize(decoder: Decoder): HttpUrl {
        // toHttpUrl throws IllegalArgumentException for a string that is not a valid http or https
        // URL.
        return decoder.decodeString().toHttpUrl()
    }

    /**
     * Decode-only: encoding any value throws.
     */
    override fun serialize(encoder: Encoder, value: HttpUrl) {
        throw IllegalStateException("Serialization not supported")
    }
}
