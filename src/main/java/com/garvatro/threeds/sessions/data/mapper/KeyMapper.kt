/*
 * Turns base64 strings from the sessions service into key objects: one method decodes a JWK and
 * returns its EC or RSA public key, the other decodes DER certificates. Each step in the key path
 * is wrapped by tryOrThrow with its own SessionErrorCode, so a malformed certificate, a missing EC
 * key and a missing RSA key are told apart.
 */
package com.garvatro.threeds.sessions.data.mapper

import com.garvatro.threeds.sessions.domain.model.SessionError
import com.garvatro.threeds.sessions.domain.model.SessionErrorCode
import com.garvatro.threeds.sessions.domain.model.tryOrThrow
import com.nimbusds.jose.jwk.ECKey
import com.nimbusds.jose.jwk.JWK
import com.nimbusds.jose.jwk.RSAKey
import com.nimbusds.jose.util.Base64
import com.nimbusds.jose.util.X509CertUtils
import java.security.PublicKey
import java.security.cert.X509Certificate

internal class KeyMapper {
    fun toDsPublicKey(dsPublicCertificate: String): PublicKey {
        val cert = tryOrThrow(SessionErrorCode.E3511_Malformed_DS_certificate) {
            // The base64 text holds JSON, so it is decoded to a string before JWK.parse.
            val decodedDsPublicCertificate = Base64(dsPublicCertificate).decodeToString()
            JWK.parse(decodedDsPublicCertificate)
        }
        return when (cert) {
            is ECKey -> {
                tryOrThrow(SessionErrorCode.E3512_EC_Pubkey_not_in_DS_certificate) {
                    cert.toPublicKey()
                }
            }

            is RSAKey -> {
                tryOrThrow(SessionErrorCode.E3513_RSA_Pubkey_not_in_DS_certificate) {
                    cert.toPublicKey()
                }
            }

            else -> {
                // Any JWK that is neither EC nor RSA ends here, with the key's text in the
                // message.
                throw SessionError(
                    SessionErrorCode.E3514_Unknown_key_type_in_DS_certificate,
                    "Unknown key type: $cert",
                )
            }
        }
    }

    fun toX509Certificates(base64DerEncodedCertList: List<String>): List<X509Certificate> {
        val x509Certificates = mutableListOf<X509Certificate>()
        // One certificate per input string, kept in input order; an empty list gives an empty
        // result.
        base64DerEncodedCertList.forEach { base64DerEncodedCert ->
            x509Certificates.add(
                X509CertUtils.parse(
                    Base64(base64DerEncodedCert)
                        .decode(),
                ),
            )
        }
        return x509Certificates
    }
}
