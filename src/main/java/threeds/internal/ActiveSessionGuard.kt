package threeds.internal

import com.garvatro.threeds.domain.error.AuthenticationProcessErrorCode

/**
 * A process-wide slot holding at most one active session at a time.
 */
internal object ActiveSessionGuard {
    private var activeContext: Checkout3DSContext? = null
    private var activeSessionId: String? = null

    /**
     * Synchronized so the check and the claim happen atomically across threads.
     */
    @Synchronized
    @Throws(SdkAuthenticationException::class)
    fun claimSession(
        checkout3DSContext: Checkout3DSContext,
        sessionId: String
    ) {
        // The same ID is checked first, so a repeat gets E1006 rather than E1007.
        if (activeSessionId == sessionId) {
            throw SdkAuthenticationException(
                authenticationProcessErrorCode = AuthenticationProcessErrorCode.E1006_duplicate_authentication_request,
                reason = "Duplicate authentication request"
            )
        }
        if (activeSessionId != null) {
            throw SdkAuthenticationException(
                authenticationProcessErrorCode = AuthenticationProcessErrorCode.E1007_concurrent_authentication_request,
                reason = "Concurrent authentication request"
            )
        }
        activeSessionId = sessionId
        activeContext = checkout3DSContext
    }
}
