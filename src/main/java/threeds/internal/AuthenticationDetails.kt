/*
 * Holds the state of one 3DS transaction. Fixed SDK identifiers come from the constructor, and
 * ACS, DS and session fields are filled in later, once a session has started.
 * toAcsChannelDataParams and toChallengeParameters build request inputs from those later fields
 * and throw AuthenticationException with a distinct error code for each required value that is
 * missing. cleanup clears them, so both builders fail until the fields are set again. logState and
 * toString expose only hashes or constructor values of the key material.
 */
package threeds.internal

import com.garvatro.threeds.domain.model.AuthenticationChannelParameters
import com.garvatro.threeds.domain.model.ChallengeParameters
import com.garvatro.threeds.sessions.domain.model.ProtocolVersion
import com.garvatro.threeds.sessions.domain.model.SdkInterfaceType
import com.garvatro.threeds.sessions.domain.model.SdkUiElement
import com.garvatro.threeds.sessions.domain.model.SessionIdentity
import com.garvatro.threedsobfuscation.Checkout3DSLogger
import com.nimbusds.jose.jwk.ECKey
import java.security.Provider
import java.security.interfaces.ECPublicKey
import java.util.UUID

internal data class AuthenticationDetailsRepository(
    val sessionIdentity: SessionIdentity,
    val transactionId: UUID,
    val sdkAppId: UUID,
    val sdkReferenceNumber: String,
    val maxTimeoutMinutes: Int,
    val threeDsRequestorAppURL: String?,
) {
    /**
     * Built once at construction from the constructor values, advertising SdkInterfaceType.BOTH
     * and every SdkUiElement value.
     */
    val authenticationChannelParameters = AuthenticationChannelParameters(
        transactionId = transactionId,
        sdkAppId = sdkAppId,
        sdkReferenceNumber = sdkReferenceNumber,
        maxTimeoutMinutes = maxTimeoutMinutes,
        sdkInterfaceType = SdkInterfaceType.BOTH,
        sdkUiElements = SdkUiElement.values().toList()
    )
    var threeDsServerTransactionId: String? = null
    var messageVersion: ProtocolVersion? = null
    var acsTransactionId: String? = null
    var acsPublicKey: ECPublicKey? = null
    var dsTransactionId: String? = null
    var acsUrl: String? = null
    var encryptionKey: ECKey? = null
    /**
     * toChallengeParameters throws InternalError4006 while this is false, whatever the other
     * fields hold.
     */
    var sessionAvailable: Boolean = false
    /**
     * Feeds both the ivParameter byte of the channel data and sdkCounterStoA. toByte keeps only
     * the low 8 bits, so 300 becomes 44 and 256 becomes 0.
     */
    var acsCounterAtoS: Int = 0
    var messageCounter: Int = 0
    var isThreeDS1: Boolean = false

    /**
     * Ends the session: the SDK key and the ACS/DS state are dropped, so no later request can be
     * built from them.
     */
    fun cleanup() {
        // Leaves messageVersion and isThreeDS1 as they are, and resets both counters to 0.
        sessionAvailable = false
        encryptionKey = null
        threeDsServerTransactionId = null
        acsTransactionId = null
        acsPublicKey = null
        dsTransactionId = null
        acsUrl = null
        acsCounterAtoS = 0
        messageCounter = 0
    }

    @Throws(AuthenticationException::class)
    fun toAcsChannelDataParams(encryptionProvider: Provider): AcsChannelDataParams {
        // Checks run in a fixed order: acsTransactionId (4014), then acsPublicKey (4009), then the
        // encryption key (4007). The first missing value decides which error is thrown.
        val acsTransactionId = acsTransactionId ?: throw AuthenticationException(InternalError4014.INSTANCE, "AcsTransactionId is not available")
        val acsPublicKey = acsPublicKey ?: throw AuthenticationException(GenericInternalError4009.INSTANCE, "AcsPublicKey is not available")
        requireEncryptionKey()
        // Relies on requireEncryptionKey having thrown when the key was null. lazyOf wraps the
        // value that is already present, so nothing is computed later.
        val ephemeralKey = lazyOf(encryptionKey!!)
        return AcsChannelDataParams(
            publicKey = acsPublicKey,
            ephemeralKey = ephemeralKey,
            agreementPartyVInfo = sdkReferenceNumber,
            keyId = acsTransactionId,
            ivParameter = acsCounterAtoS.toByte(),
            encryptionProvider = encryptionProvider
        )
    }

    @Throws(AuthenticationException::class)
    fun requireEncryptionKey() {
        encryptionKey ?: throw AuthenticationException(InternalSdkError4007.INSTANCE, "Encryption key is not available")
    }

    fun toChallengeParameters(): ChallengeParameters {
        // Unlike acsTransactionId, threeDsServerTransactionId and messageVersion are read with !!,
        // so a null there throws NullPointerException rather than AuthenticationException.
        if(!sessionAvailable) throw AuthenticationException(InternalError4006.INSTANCE, "Session not available")
        val acsTransactionId = acsTransactionId ?: throw AuthenticationException(InternalError4014.INSTANCE, "AcsTransactionId is not available")
        return ChallengeParameters(
            threeDsServerTransactionId = threeDsServerTransactionId!!,
            acsTransactionId = acsTransactionId,
            messageVersion = messageVersion!!,
            sdkTransactionId = transactionId,
            sdkCounterStoA = acsCounterAtoS,
            threeDsRequestorAppURL = threeDsRequestorAppURL,
            dsTransactionId = dsTransactionId
        )
    }

    /**
     * Writes the SDK key and ACS public key only as hashCode values, while the transaction IDs,
     * URL and version appear as they are.
     */
    fun logState(location: String) {
        Checkout3DSLogger.f(
            """PCI-2.2: $location
            SDK Key HASH=${encryptionKey?.hashCode()}
            threeDsServerTransactionId=${threeDsServerTransactionId}
            dsTransactionId=${dsTransactionId}
            acsTransactionId=${acsTransactionId}
            acsPublicKey HASH=${acsPublicKey?.hashCode()}
            acsUrl=${acsUrl}
            messageVersion=${messageVersion}
            """.trimIndent()
        )
    }

    /**
     * Replaces the data-class toString so that only constructor properties appear, keeping the
     * keys, IDs and counters out of string output.
     */
    override fun toString(): String =
        "AuthenticationDetailsRepository(sessionIdentity=$sessionIdentity, transactionId=$transactionId, " +
            "sdkAppId=$sdkAppId, sdkReferenceNumber=$sdkReferenceNumber, maxTimeoutMinutes=$maxTimeoutMinutes, " +
            "threeDsRequestorAppURL=$threeDsRequestorAppURL)"
}
