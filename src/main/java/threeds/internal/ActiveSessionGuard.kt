/*
 * Admits one authentication session at a time: claimSession stores the session id and its context.
 * It rejects a repeat of the held id as a duplicate, and any other id as concurrent while one is
 * held.
 */
package threeds.internal

import com.garvatro.threeds.domain.error.AuthenticationProcessErrorCode

internal object ActiveSessionGuard {
    var activeContext: ServiceComponents? = null
    var activeSessionId: String? = null

    /**
     * Locking on the object makes the two checks and both writes one step for threads that call
     * this method.
     */
    @Synchronized
    @Throws(SdkAuthenticationException::class)
    fun claimSession(
        checkout3DSContext: ServiceComponents,
        sessionId: String
    ) {
        // This is checked first, so resubmitting the held id reports E1006, not E1007.
        if (activeSessionId == sessionId) {
            throw SdkAuthenticationException(
                sdkErrorCode = AuthenticationProcessErrorCode.E1006_duplicate_authentication_request,
                message = "Duplicate authentication request"
            )
        }
        if (activeSessionId != null) {
            throw SdkAuthenticationException(
                sdkErrorCode = AuthenticationProcessErrorCode.E1007_concurrent_authentication_request,
                message = "Concurrent authentication request"
            )
        }
        activeSessionId = sessionId
        activeContext = checkout3DSContext
    }
}
