package threeds.internal

import com.nimbusds.jose.EncryptionMethod
import com.nimbusds.jose.JWEHeader
import com.nimbusds.jose.JWEObject
import com.nimbusds.jose.Payload
import com.nimbusds.jose.crypto.DirectDecrypter
import com.nimbusds.jose.jwk.ECKey
import decryption.ChannelDecryptor
import java.security.Provider
import java.security.PublicKey
import javax.crypto.spec.SecretKeySpec

/**
 * The content key of the ACS channel: ECDH of the ACS public key and the SDK ephemeral key through
 * ConcatKDF with the SDK reference number as PartyVInfo (EcdhKeyDerivation), one key for both
 * directions; A128GCM keeps the last 16 bytes.
 */
private fun channelKey(
    publicKey: PublicKey,
    ephemeralKey: Lazy<ECKey>,
    provider: Provider?,
    partyVInfo: String,
    encryptionMethod: EncryptionMethod
): ByteArray {
    val derived = EcdhKeyDerivation(publicKey, ephemeralKey, provider, partyVInfo, encryptionMethod.cekBitLength()).invoke().encoded
    return if (encryptionMethod == EncryptionMethod.A128GCM) derived.copyOfRange(derived.size - 16, derived.size) else derived
}

/**
 * Encrypts a CReq for the ACS as a compact JWE (alg dir, the encryptor's method) with the channel
 * key: A128GCM through AesGcmEncrypter, whose IV ends in the message counter (tag), otherwise
 * AesCbcHmacEncrypter. createAcsEncryptor hands the PartyVInfo (SDK reference number) over as keyId
 * and the ACS transaction id, the header's kid, as agreementInfo.
 */
internal fun JweEncryptor.encode(clearText: String): String {
    val key = SecretKeySpec(channelKey(publicKey, keyContext, provider, keyId!!, encryptionMethod), "AES")
    val encrypter = when (encryptionMethod) {
        EncryptionMethod.A128GCM -> AesGcmEncrypter(key, provider!!, tag)
        else -> AesCbcHmacEncrypter(key, provider!!)
    }
    val header = JWEHeader.Builder(keyAlgorithm, encryptionMethod).apply { agreementInfo?.let { keyID(it) } }.build()
    return JWEObject(header, Payload(clearText)).also { it.encrypt(encrypter) }.serialize()
}

/** Decrypts a CRes (compact JWE, alg dir) with the channel key; the provider also does the content decryption. */
internal fun ChannelDecryptor.decrypt(jweObject: JWEObject): String {
    val key = channelKey(publicKey, ephemeralKey, encryptionProvider, agreementPartyVInfo, jweObject.header.encryptionMethod)
    val decrypter = DirectDecrypter(key)
    decrypter.jcaContext.provider = encryptionProvider
    jweObject.decrypt(decrypter)
    return jweObject.payload.toString()
}

/** Runs one step of reading a CRes; any failure becomes a ChallengeResponseException (data decryption failure). */
internal inline fun <T> ChannelDecryptor.tryOrThrowDataDecryptionError(block: () -> T): T = try {
    block()
} catch (e: Exception) {
    throw ChallengeResponseException(e)
}
