package threeds.internal

import action.ChallengeInitializationAction
import java.security.Provider
import java.security.interfaces.ECPublicKey
import app.cca.ui.nm_2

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
    val ephemeralKey: nm_2,
    val agreementPartyVInfo: String,
    val keyId: String,
    val ivParameter: Byte,
    val encryptionProvider: Provider
) : ChallengeInitializationAction()
