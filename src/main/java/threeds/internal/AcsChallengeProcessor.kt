/*
 * Drives the client side of the ACS challenge and the device-data encryption, using session fields
 * held in authenticationDetailsRepository. resetSession clears those fields and generates the SDK
 * ephemeral key, so it needs to have run before runChallenge or encryptDeviceData, which both
 * require that key. runChallenge validates the session, builds an encryptor and decryptor from the
 * stored key material, wraps them in an AcsChallengeClient and runs the caller's block against it.
 * Both entry points let ChallengeException through and wrap any other Exception as
 * SdkAuthenticationException with ThreeDS2ProtocolError3515.
 */
package threeds.internal

import app.cca.ui.HttpHelper
import com.google.gson.Gson
import okhttp3.MediaType.Companion.toMediaType
import threeds.acs.AcsChannelDataBuilder
import threeds.internal.challenge.ChallengeResponseValidator
import com.nimbusds.jose.jwk.ECKey
import java.security.Provider
import java.security.PublicKey

internal class AcsChallengeProcessor(
    val authenticationDetailsRepository: AuthenticationDetailsRepository,
    private val channelDataEncryptionProvider: HttpHelper,
    private val challengeResponseValidator: ChallengeResponseValidator,
    private val ephemeralKeyGenerator: EphemeralKeyGenerator,
    private val acsApi: AcsApi,
    private val gson: Gson,
    private val encryptionProvider: Provider
) {
    suspend fun <T> runChallenge(
        block: suspend AcsChallengeClient.() -> T
    ): T = with(authenticationDetailsRepository) {
        try {
            requireEncryptionKey()
            validateSessionState()

            // Derives the key material from the stored session through toAcsChannelDataParams, and
            // the same params object feeds both the encryptor and the decryptor.
            val encrypterParams = toAcsChannelDataParams(encryptionProvider)
            // acsUrl was already checked by validateSessionState, but a mutable repository
            // property cannot be smart-cast, so the elvis throw below repeats the 4008 error.
            HttpHelper.createAcsEncryptor(encrypterParams).let { encrypter ->
                AcsChannelDataBuilder(
                    dsTransactionId = dsTransactionId,
                    gson = gson,
                    encrypter = encrypter,
                    decrypter = HttpHelper.createAcsDecryptor(encrypterParams),
                    challengeResponseValidator = challengeResponseValidator
                ).let { acsChannelDataBuilder ->
                    AcsChallengeClient(
                        acsUrl = acsUrl ?: throw AuthenticationException(
                            sdkErrorCode = InternalError4008.INSTANCE,
                            message = "AcsUrl is not available",
                        ),
                        acsApi = acsApi,
                        challengeDataMapperFactory = acsChannelDataBuilder,
                        emptyResponseMapper = UnitResultConverter(),
                        mediaType = "application/jose;charset=UTF-8".toMediaType()
                    )
                }
            }.run {
                // The block runs inside the try, so its own non-Challenge exceptions are also
                // wrapped as 3515.
                block.invoke(this)
            }
        } catch (e: ChallengeException) {
            throw e
        } catch (e: Exception) {
            throw SdkAuthenticationException(
                ThreeDS2ProtocolError3515.INSTANCE,
                cause = e
            )
        }
    }

    @Throws(AuthenticationException::class)
    fun resetSession() = with(authenticationDetailsRepository) {
        encryptionKey = null
        dsTransactionId = null
        acsPublicKey = null
        acsTransactionId = null

        threeDsServerTransactionId = null
        acsUrl = null
        messageVersion = null
        // Both counters restart at zero for the new session.
        acsCounterAtoS = 0
        messageCounter = 0
        encryptionKey?.run {
            throw AuthenticationException(
                sdkErrorCode = UnknownChallengeError.instance,
                message = "SDK ephemeral key already generated",
            )
        }

        // Stores a fresh SDK ephemeral key pair; encryptDeviceData later reads it with a non-null
        // assertion.
        encryptionKey = ephemeralKeyGenerator.generateEphemeralKey()
    }

    /**
     * Hands [block] the SDK ephemeral public key (JWK JSON) and an encryptor of the device data to
     * the directory server's key. Any failure other than a ChallengeException becomes
     * SdkAuthenticationException with ThreeDS2ProtocolError3515.
     */
    fun encryptDeviceData(
        dsPublicKey: PublicKey,
        directoryServerId: String,
        block: (String, PayloadTransformer) -> Unit
    ) = with(authenticationDetailsRepository) {
        try {
            requireEncryptionKey()
            // If the key were null here, the NullPointerException would reach the generic catch
            // and surface as 3515.
            val encryptionPublicKey = encryptionKey!!
            // Only the curve and the public point go into the builder, so the JWK JSON carries no
            // private part.
            val publicKeyJwk = ECKey.Builder(encryptionPublicKey.curve, encryptionPublicKey.toECPublicKey())
                .build()
                .toJSONString()
            // This second ephemeral key is separate from the session key; lazyOf wraps an already
            // computed value, so it is generated now, on every call.
            val ephemeralKey = lazyOf(ephemeralKeyGenerator.generateEphemeralKey())
            val dsChannelDataParams = DsChannelDataParams(dsPublicKey, ephemeralKey, directoryServerId, encryptionProvider)
            block(publicKeyJwk, HttpHelper.createDsEncryptor(dsChannelDataParams))
        } catch (e: ChallengeException) {
            throw e
        } catch (e: Exception) {
            throw SdkAuthenticationException(
                ThreeDS2ProtocolError3515.INSTANCE,
                cause = e
            )
        }
    }

    @Throws(AuthenticationException::class)
    private fun validateSessionState(): Unit = with(authenticationDetailsRepository) {
        // Checks run top to bottom and the first missing item wins, e.g. a live session lacking
        // both acsTransactionId and acsUrl fails with 4014, not 4008.
        when {
            !sessionAvailable -> throw AuthenticationException(
                sdkErrorCode = InternalError4006.INSTANCE,
                message = "Session not available",
            )

            acsTransactionId == null -> throw AuthenticationException(
                sdkErrorCode = InternalError4014.INSTANCE,
                message = "AcsTransactionId is not available",
            )

            acsUrl == null -> throw AuthenticationException(
                sdkErrorCode = InternalError4008.INSTANCE,
                message = "AcsUrl is not available",
            )

            acsPublicKey == null -> throw AuthenticationException(
                sdkErrorCode = GenericInternalError4009.INSTANCE,
                message = "AcsPublicKey is not available",
            )
        }
    }
}
