/*
 * Applies a public key and an encryptor to a channel-data builder, and can be called as a
 * two-argument function.
 */
package threeds.internal

import com.garvatro.threeds.domain.model.ChannelDataBuilder

internal class ChannelDataConfigurator(
    private val builder: ChannelDataBuilder?,
    private val mode: Int
) : Function2<String, PayloadTransformer, Any?> {
    // Mode 0 tolerates a missing builder and returns the configured builder; other modes return Unit.
    override fun invoke(publicKey: String, channelDataEncryptor: PayloadTransformer): Any? {
        return when (mode) {
            0 -> {
                // Mode 0 yields whatever withEncryptor returns, or null when the builder is null.
                builder?.withPublicKeyJWK(publicKey)
                builder?.withEncryptor(channelDataEncryptor)
            }
            else -> {
                // In other modes a null builder throws NullPointerException here, before anything
                // is set.
                builder!!.withPublicKeyJWK(publicKey)
                builder.withEncryptor(channelDataEncryptor)
                Unit
            }
        }
    }
}
