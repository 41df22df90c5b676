/*
 * Reports a finished authentication to the caller after logging it and, for most outcomes,
 * releasing the shared active-session slot. dispatchResult first logs an AUTHENTICATION_COMPLETED
 * event with the serialised result and, for completed results, the transaction status. When
 * sessionId is non-empty it then clears ActiveSessionGuard under its lock, except for duplicate or
 * concurrent request errors. The callback is invoked last, on every path.
 */
package threeds.internal

import com.bumptech.glide.serialise
import com.garvatro.eventlogger.CheckoutEventLoggerExtensions
import com.garvatro.eventlogger.domain.model.MonitoringLevel
import com.garvatro.threeds.AuthenticationCallback
import com.garvatro.threeds.domain.error.AuthenticationProcessErrorCode
import com.garvatro.threeds.domain.model.AuthenticationCompleted
import com.garvatro.threeds.domain.model.AuthenticationError
import com.garvatro.threeds.domain.model.AuthenticationResult
import com.garvatro.threedsobfuscation.Checkout3DSLogger
import com.facebook.imagepipeline.nativecode.b_2

internal class AuthenticationResultHandler(
    private val sessionId: String,
    private val callback: AuthenticationCallback,
) {
    fun dispatchResult(authenticationResult: AuthenticationResult) {
        // An empty sessionId bypasses the guard entirely, so only the event is logged before the
        // callback.
        if (sessionId.isNotEmpty()) {
            CheckoutEventLoggerExtensions.log(this) {
                Checkout3DSLogger.logger.logEvent(
                    LoggedEvent(
                        MonitoringLevel.INFO,
                        EventType.AUTHENTICATION_COMPLETED,
                        b_2.a(
                            mutableMapOf(
                                Pair("authenticationResult", authenticationResult.serialise()),
                                Pair("transStatus", (authenticationResult as? AuthenticationCompleted)?.transactionStatus),
                            ),
                        ),
                    ),
                )
            }
            // E1006 and E1007 errors leave the guard as it is; any other result, success included,
            // goes on to the cleanup branch.
            if ((authenticationResult is AuthenticationError) &&
                (
                    (authenticationResult.errorCode == AuthenticationProcessErrorCode.E1006_duplicate_authentication_request.code) ||
                        (
                            authenticationResult.errorCode == AuthenticationProcessErrorCode.E1007_concurrent_authentication_request.code
                            )
                    )
            ) {
                // Skip session cleanup
            } else {
                // The compare-and-clear runs under the guard's monitor, and the ID check means
                // this handler only frees the slot while its own session is the active one, so a
                // different active session is left in place.
                synchronized(ActiveSessionGuard) {
                    if (ActiveSessionGuard.activeSessionId == sessionId) {
                        ActiveSessionGuard.activeSessionId = null
                        ActiveSessionGuard.activeContext = null
                        Checkout3DSLogger.logger.clearMetadata()
                    }
                }
            }
        } else {
            CheckoutEventLoggerExtensions.log(this) {
                Checkout3DSLogger.logger.logEvent(
                    LoggedEvent(
                        MonitoringLevel.INFO,
                        EventType.AUTHENTICATION_COMPLETED,
                        b_2.a(
                            mapOf(
                                Pair("authenticationResult", authenticationResult.serialise()),
                                Pair("transStatus", (authenticationResult as? AuthenticationCompleted)?.transactionStatus),
                            ),
                        ),
                    ),
                )
            }
        }
        // Runs after logging and any cleanup, so the slot has already been released when the
        // caller receives the result.
        callback.onAuthenticationResult(authenticationResult)
    }
}
