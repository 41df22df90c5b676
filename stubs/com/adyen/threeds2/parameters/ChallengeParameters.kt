// Stands in for the Adyen 3DS2 SDK's challenge parameters (2.2.21 API; not served).
package com.adyen.threeds2.parameters

import android.content.Context

class ChallengeParameters {
    var acsTransactionID: String? = null
    var threeDSRequestorAppURL: String? = null
    var acsRefNumber: String? = null
    var acsSignedContent: String? = null
    private var threeDSServerTransactionID: String? = null

    fun set3DSServerTransactionID(id: String?) {
        threeDSServerTransactionID = id
    }

    companion object {
        @JvmStatic
        fun getEmbeddedRequestorAppURL(context: Context) = "adyen3ds2://" + context.packageName
    }
}
