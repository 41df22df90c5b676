/*
 * Supplies the embedded challenge requestor app URL, which the Adyen SDK derives from the held
 * Context.
 */
package com.norladex.three_d_secure.internal.adyen.challenge

import android.content.Context
import com.adyen.threeds2.parameters.ChallengeParameters

internal class Adyen3DSRequestUrlProvider(private val context: Context) {

  /**
   * Recomputed through the SDK on every read; nothing is cached.
   */
  val challengeEmbeddedUrl: String
    get() = ChallengeParameters.getEmbeddedRequestorAppURL(context)

  companion object Factory {
    fun create(context: Context) = Adyen3DSRequestUrlProvider(context)
  }
}
