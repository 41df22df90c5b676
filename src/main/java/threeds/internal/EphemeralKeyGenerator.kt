/*
 * Creates a new elliptic-curve key pair on each call, using the supplied JCA provider. It returns
 * the pair as a Nimbus ECKey holding both the public and the private part.
 */
package threeds.internal

import com.facebook.imagepipeline.producers.s_2
import com.nimbusds.jose.jwk.Curve
import com.nimbusds.jose.jwk.ECKey
import java.security.KeyPairGenerator
import java.security.Provider
import java.security.SecureRandom
import java.security.interfaces.ECPrivateKey
import java.security.interfaces.ECPublicKey
import java.security.spec.ECGenParameterSpec

internal class EphemeralKeyGenerator(private val provider: Provider) {

    private val curve: Curve = Curve.P_256

    // Generates an ephemeral EC key pair on the configured curve for ECDH key agreement
    fun generateEphemeralKey(): ECKey {
        // If either generated key is not an ECPublicKey or ECPrivateKey, the method throws s_2
        // instead of building a partial key.
        return KeyPairGenerator
            .getInstance("ECDH", provider)
            .apply {
                // The curve's name is used as the ECGenParameterSpec name, so the provider must
                // recognise it; each pair gets a fresh SecureRandom.
                initialize(ECGenParameterSpec(curve.name), SecureRandom())
            }
            .generateKeyPair()
            .let { keyPair ->
                ECKey.Builder(
                    curve,
                    keyPair.public as? ECPublicKey
                        ?: throw s_2(8, "Invalid ephemeral key generated", null)
                )
                    .privateKey(
                        keyPair.private as? ECPrivateKey
                            ?: throw s_2(8, "Invalid ephemeral key generated", null)
                    )
                    .build()
            }
    }
}
