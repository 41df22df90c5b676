// Stands in for the Adyen 3DS2 SDK's service (com.adyen.threeds:adyen-3ds2 2.2.21, the version
// the code calls, is not served; the served 2.2.8 has another API). Plain: initialising succeeds,
// a transaction is created with fixed device data, and a challenge can't be shown (see
// StandInTransaction).
package com.adyen.threeds2

import android.content.Context
import com.adyen.threeds2.customization.UiCustomization
import com.adyen.threeds2.exception.SDKNotInitializedException
import com.adyen.threeds2.parameters.ConfigParameters

class ThreeDS2Service private constructor() {
    private var initialized = false

    fun initialize(context: Context, configParameters: ConfigParameters, locale: String?, uiCustomization: UiCustomization?): InitializeResult {
        initialized = true
        return InitializeResult.Success
    }

    fun createTransaction(directoryServerId: String?, messageVersion: String): TransactionResult {
        if (!initialized) throw SDKNotInitializedException()
        return TransactionResult.Success(StandInTransaction(messageVersion))
    }

    fun cleanup(context: Context) {
        if (!initialized) throw SDKNotInitializedException()
        initialized = false
    }

    companion object {
        @JvmField
        val INSTANCE = ThreeDS2Service()
    }
}
