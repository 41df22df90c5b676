package threeds.internal

import app.bridge3.ChallengeAction
import com.nimbusds.jose.jwk.ECKey
import java.security.Provider
import java.security.interfaces.ECPublicKey

/**
 * Encapsulation of the parameters of the ACS channel.
 *
 * @param publicKey The public key
 * @param ephemeralKey The ephemeral key
 * @param agreementPartyVInfo The agreementPartyVInfo
 * @param keyId The key id
 * @param ivParameter The iv parameter
 * @param encryptionProvider The encryption provider
 */
internal data class AcsChannelDataParams(
    val publicKey: ECPublicKey,
    val ephemeralKey: Lazy<ECKey>,
    val agreementPartyVInfo: String,
    val keyId: String,
    val ivParameter: Byte,
    val encryptionProvider: Provider
) : ChallengeAction()
