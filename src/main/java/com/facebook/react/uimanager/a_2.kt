package com.facebook.react.uimanager

import com.nimbusds.jose.JOSEException
import com.nimbusds.jose.JWECryptoParts
import com.nimbusds.jose.JWEEncrypter
import com.nimbusds.jose.JWEHeader
import com.nimbusds.jose.crypto.impl.AAD
import com.nimbusds.jose.crypto.impl.AuthenticatedCipherText
import com.nimbusds.jose.jca.JWEJCAContext
import com.nimbusds.jose.util.Base64URL
import java.security.Provider

/**
 * Base JWE encrypter of the 3DS channels whose content key is agreed beforehand: it checks the
 * header ([e]), makes the IV ([generateIv]) and encrypts with the subclass's key ([encrypt]).
 * The JCA provider given is used for every operation.
 */
abstract class a_2(provider: Provider?) : JWEEncrypter {

    private val context = JWEJCAContext().apply { this.provider = provider }

    override fun getJCAContext(): JWEJCAContext = context

    /** Rejects a header whose algorithm or encryption method this encrypter does not support. */
    @Throws(JOSEException::class)
    open fun e(header: JWEHeader) {
        if (header.algorithm !in supportedJWEAlgorithms()) {
            throw JOSEException("Unsupported JWE algorithm ${header.algorithm}, must be ${supportedJWEAlgorithms()}")
        }
        if (header.encryptionMethod !in supportedEncryptionMethods()) {
            throw JOSEException("Unsupported JWE encryption method ${header.encryptionMethod}, must be ${supportedEncryptionMethods()}")
        }
    }

    abstract fun generateIv(): ByteArray

    @Throws(JOSEException::class)
    abstract fun encrypt(iv: ByteArray, plainText: ByteArray?, aad: ByteArray?): AuthenticatedCipherText

    @Throws(JOSEException::class)
    override fun encrypt(header: JWEHeader, clearText: ByteArray, aad: ByteArray?): JWECryptoParts {
        e(header)
        val iv = generateIv()
        val cipherText = encrypt(iv, clearText, aad ?: AAD.compute(header))
        // No encrypted key: the content key is the agreed one.
        return JWECryptoParts(
            header,
            null,
            Base64URL.encode(iv),
            Base64URL.encode(cipherText.cipherText),
            Base64URL.encode(cipherText.authenticationTag)
        )
    }
}
