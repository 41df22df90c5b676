// Stands in for the Adyen 3DS2 SDK's authentication request parameters (2.2.21 API; not served).
package com.adyen.threeds2

class AuthenticationRequestParameters(
    val sdkAppID: String,
    val deviceData: String,
    val sdkReferenceNumber: String,
    val sdkTransactionID: String,
    val sdkEphemeralPublicKey: String,
    val messageVersion: String
)
