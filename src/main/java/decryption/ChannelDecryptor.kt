package decryption

import com.nimbusds.jose.jwk.ECKey
import java.security.Provider
import java.security.interfaces.ECPublicKey

/**
 * Decryption side of the ACS channel: the ACS public key, the SDK ephemeral key, the PartyVInfo of
 * the ECDH key agreement and the JCA provider, as app.cca.ui.HttpHelper.createAcsDecryptor
 * hands them over.
 */
internal class ChannelDecryptor(
    val publicKey: ECPublicKey,
    val ephemeralKey: Lazy<ECKey>,
    val agreementPartyVInfo: String,
    val encryptionProvider: Provider,
)
