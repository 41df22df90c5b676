package request

import android.app.Activity
import app.bridge3.MultiHolder
import app.bridge3.TaggedHolder
import com.norladex.three_d_secure.internal.PaymentAuthenticationOrchestratorFactory
import com.norladex.three_d_secure.internal.UnknownContentTypeException
import com.norladex.three_d_secure.internal.session.SessionInteractor
import payment.AuthenticationCallback
import payment.AuthenticationErrorCallback

/**
 * A built 3-D Secure service: fetches the session a locator points at and hands it to the
 * orchestrator its content type picked. holder carries the encoders and SDK information.
 */
class GetRequest internal constructor(
    internal val sessionInteractor: SessionInteractor,
    internal val orchestratorFactory: PaymentAuthenticationOrchestratorFactory,
    val holder: MultiHolder
) {
    /**
     * Success, error and cancel all end in the callback holder; a session that can't be fetched
     * or read is an error.
     */
    fun authenticate(sessionLocator: String, activity: Activity, callback: TaggedHolder) {
        sessionInteractor.getSession(
            sessionLocator,
            { domain ->
                // A session of a content type that no orchestrator takes ends as an error.
                val orchestrator = try {
                    orchestratorFactory.create(domain)
                } catch (e: UnknownContentTypeException) {
                    AuthenticationErrorCallback(callback, 1)(e)
                    return@getSession
                }
                orchestrator.authenticate(
                    activity,
                    AuthenticationCallback(callback, 0),
                    AuthenticationErrorCallback(callback, 1),
                    AuthenticationCallback(callback, 1)
                )
            },
            AuthenticationErrorCallback(callback, 1)
        )
    }
}
