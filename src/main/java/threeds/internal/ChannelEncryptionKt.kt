package threeds.internal

import com.nimbusds.jose.EncryptionMethod
import com.nimbusds.jose.JWEAlgorithm
import com.nimbusds.jose.JWEHeader
import com.nimbusds.jose.crypto.RSAEncrypter
import com.nimbusds.jwt.EncryptedJWT
import com.nimbusds.jwt.JWTClaimsSet
import java.security.Provider
import java.security.interfaces.RSAPublicKey

/**
 * Runs [block]; any exception becomes an [SdkAuthenticationException] with [errorCode] and the
 * original as cause.
 */
internal inline fun <T> tryOrThrow(errorCode: SdkErrorCode, block: () -> T): T = try {
    block()
} catch (e: Exception) {
    throw SdkAuthenticationException(errorCode, cause = e)
}

/**
 * Encrypts this JSON claims text to [publicKey] as a compact JWE (RSA-OAEP-256, A128CBC-HS256).
 * Text that is not a JSON object fails to parse before any encryption.
 */
internal fun String.encryptTo(publicKey: RSAPublicKey, provider: Provider): String {
    val claims = JWTClaimsSet.parse(this)
    val header = JWEHeader(JWEAlgorithm.RSA_OAEP_256, EncryptionMethod.A128CBC_HS256)
    val encrypter = RSAEncrypter(publicKey)
    encrypter.jcaContext.provider = provider
    val jwt = EncryptedJWT(header, claims)
    jwt.encrypt(encrypter)
    return jwt.serialize()
}
