// Stand in for the Adyen 3DS2 SDK's exceptions (2.2.21 API; not served).
package com.adyen.threeds2.exception

class InvalidInputException(message: String? = null) : Exception(message)
class SDKNotInitializedException(message: String? = null) : Exception(message)
class SDKRuntimeException(message: String? = null) : RuntimeException(message)
