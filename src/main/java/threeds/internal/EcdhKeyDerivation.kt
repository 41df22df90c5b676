/*
 * Derives an AES key from an ECDH agreement between the lazily built local ECKey and the given
 * public key. It then runs a SHA-256 Concat KDF over the shared secret. Each call computes the raw
 * secret, checks its size and builds an otherInfo block from apuInfo and keyBitLength. It then
 * hashes enough rounds to cover keyBitLength and trims the output. Failures surface as
 * JOSEException, IllegalStateException or the type thrown for a wrong secret size.
 */
package threeds.internal

import com.facebook.imagepipeline.producers.s_2
import com.nimbusds.jose.JOSEException
import com.nimbusds.jose.jwk.ECKey
import com.nimbusds.jose.util.Base64URL
import com.nimbusds.jose.util.ByteUtils
import com.nimbusds.jose.util.IntegerUtils
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.security.InvalidKeyException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.Provider
import java.security.PublicKey
import java.security.interfaces.ECPublicKey
import javax.crypto.KeyAgreement
import javax.crypto.spec.SecretKeySpec
import kotlin.jvm.internal.Lambda

internal class EcdhKeyDerivation(
    private val publicKey: PublicKey,
    private val ecKeyHolder: Lazy<ECKey>,
    private val provider: Provider?,
    private val apuInfo: String,
    private val keyBitLength: Int
) : Lambda<SecretKeySpec>(0), () -> SecretKeySpec {

    override fun invoke(): SecretKeySpec {
        // ECDH needs an EC public key; anything else fails before the lazy key is resolved.
        if (publicKey !is ECPublicKey) {
            throw IllegalStateException("publicKey is not an EcPublicKey")
        }

        // The first read builds the ECKey; later calls reuse it.
        val ecKey = ecKeyHolder.value
        val privateKey = ecKey.toPrivateKey()

        val keyAgreement = try {
            KeyAgreement.getInstance("ECDH", provider)
        } catch (e: NoSuchAlgorithmException) {
            throw JOSEException("Couldn't get an ECDH key agreement INSTANCE: ${e.message}", e)
        }
        try {
            keyAgreement.init(privateKey)
            // lastPhase true completes the two-party agreement in one step.
            keyAgreement.doPhase(publicKey, true)
        } catch (e: InvalidKeyException) {
            throw JOSEException("Invalid key for ECDH key agreement: ${e.message}", e)
        }

        val secretKey = keyAgreement.generateSecret()
        val secretKeyBitLength = ByteUtils.safeBitLength(secretKey)
        // The raw secret must be exactly 32 bytes, whatever keyBitLength is.
        if (secretKeyBitLength != 256) {
            throw s_2(
                8,
                "Secret Key material for AES expected to be $keyBitLength bits (was $secretKeyBitLength)",
                null
            )
        }
        val keySpec = SecretKeySpec(secretKey, "AES")
        // ByteUtils.concat skips null entries, so this is two 4-byte zero length fields, eight
        // zero bytes in all.
        val otherInfo = ByteUtils.concat(
            // AlgorithmID (empty)
            IntegerUtils.toBytes(0),
            null,
            // PartyUInfo (empty)
            IntegerUtils.toBytes(0)
        )

        // The string is Base64URL-encoded and decoded again, so its UTF-8 bytes are appended after
        // their 4-byte length; for example, "abc" adds length 3 and then three bytes.
        val apuBase64URL = Base64URL.encode(apuInfo)
        val otherInfo2 = ByteUtils.concat(
            otherInfo,
            // length-prefixed info bytes
            ByteUtils.concat(
                IntegerUtils.toBytes(apuBase64URL?.decode()?.size ?: 0),
                apuBase64URL?.decode()
            ),
            // SuppPubInfo: key length in bits
            IntegerUtils.toBytes(keyBitLength),
            // SuppPrivInfo (empty)
            ByteArray(0)
        )
        val out = ByteArrayOutputStream()
        val messageDigest = try {
            // Without a provider, the default SHA-256 implementation is used.
            provider?.let { MessageDigest.getInstance("SHA-256", provider) } ?: MessageDigest.getInstance("SHA-256")
        } catch (e: NoSuchAlgorithmException) {
            throw JOSEException("Couldn't get message digest for KDF: ${e.message}", e)
        }
        val digestBitLength = ByteUtils.safeBitLength(messageDigest.digestLength)
        // Ceiling division: with a 256-bit digest, keyBitLength 256 gives (256+255)/256 = 1 round
        // and 512 gives 2.
        val repeats = (keyBitLength + digestBitLength - 1) / digestBitLength
        // Each round hashes the counter (from 1), the shared secret and otherInfo; digest() resets
        // the digest for the next round.
        for (i in 1..repeats) {
            // roundNumber
            messageDigest.update(IntegerUtils.toBytes(i))

            // sharedSecret
            messageDigest.update(keySpec.encoded)

            // otherInfo
            messageDigest.update(otherInfo2)

            try {
                out.write(messageDigest.digest())
            } catch (e: IOException) {
                throw JOSEException("Couldn't write derived key: ${e.message}", e)
            }
        }

        val derivedKey = out.toByteArray()
        val derivedKeyByteLength = ByteUtils.byteLength(keyBitLength)
        // Longer output is cut to keyBitLength/8 bytes; for example, 128 bits keeps the first 16
        // of 32 bytes.
        return SecretKeySpec(
            when (derivedKey.size) {
                derivedKeyByteLength -> derivedKey
                else -> ByteUtils.subArray(derivedKey, 0, derivedKeyByteLength) },
            "AES"
        )
    }
}
