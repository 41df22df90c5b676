/*
 * Bundles the directory server key and ID, a lazily built ephemeral EC key and the encryption
 * provider.
 */
package threeds.internal

import app.bridge3.ChallengeAction
import com.nimbusds.jose.jwk.ECKey
import java.security.Provider
import java.security.PublicKey

data class DsChannelDataParams internal constructor(
  val publicKey: PublicKey,
  val ephemeralKey: Lazy<ECKey>,
  val directoryServerId: String,
  val encryptionProvider: Provider
) : ChallengeAction()
