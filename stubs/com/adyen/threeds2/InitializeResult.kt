// Stands in for the Adyen 3DS2 SDK's initialisation result (2.2.21 API; not served).
package com.adyen.threeds2

sealed class InitializeResult {
    object Success : InitializeResult()
}
