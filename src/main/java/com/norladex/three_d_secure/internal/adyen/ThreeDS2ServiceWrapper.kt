/*
 * Passes transaction creation, initialization and cleanup straight through to an injected
 * ThreeDS2Service, so the wrapper itself keeps no state. The factory binds it to the SDK
 * singleton. createTransaction declares SDKNotInitializedException, so initialize is expected to
 * run first.
 */
package com.norladex.three_d_secure.internal.adyen

import android.content.Context
import com.adyen.threeds2.InitializeResult
import com.adyen.threeds2.ThreeDS2Service
import com.adyen.threeds2.TransactionResult
import com.adyen.threeds2.customization.UiCustomization
import com.adyen.threeds2.exception.InvalidInputException
import com.adyen.threeds2.exception.SDKNotInitializedException
import com.adyen.threeds2.parameters.ConfigParameters

internal class ThreeDS2ServiceWrapper(
  private val threeDS2Service: ThreeDS2Service
) {
  @Throws(InvalidInputException::class, SDKNotInitializedException::class)
  fun createTransaction(directoryServerId: String?, messageVersion: String): TransactionResult =
    threeDS2Service.createTransaction(directoryServerId, messageVersion)

  fun initialize(context: Context, configParameters: ConfigParameters, locale: String?, uiCustomization: UiCustomization?): InitializeResult =
    threeDS2Service.initialize(context, configParameters, locale, uiCustomization)

  fun cleanup(context: Context) = threeDS2Service.cleanup(context)

  companion object Factory {
    // Every wrapper built here drives the same shared SDK INSTANCE and its state.
    fun create(): ThreeDS2ServiceWrapper = ThreeDS2ServiceWrapper(ThreeDS2Service.INSTANCE)
  }
}
