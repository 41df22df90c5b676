/*
 * Tests how AuthenticationFlowImpl.handleNextAction turns a session's list of next actions into an
 * AuthenticationResultHolder. The wiring follows ServiceComponents: one authentication-details
 * repository supplies the security provider, the channel parameters and the session identity. A
 * single ThreeDsSessionService fills three of the flow's constructor parameters. A session whose
 * only action is COMPLETE finishes with the session's response code, while two actions give
 * internal error 4005.
 */
package threeds.internal

import org.robolectric.RuntimeEnvironment
import com.garvatro.eventlogger.CheckoutEventLogger
import com.garvatro.threeds.Environment
import com.garvatro.threeds.domain.model.AuthenticationCompleted
import com.garvatro.threeds.domain.model.AuthenticationError
import com.garvatro.threeds.sessions.CheckoutSessionsApi
import com.garvatro.threeds.sessions.domain.model.ProtocolVersion
import com.garvatro.threeds.sessions.domain.model.Session
import com.garvatro.threeds.sessions.domain.model.SessionNextAction
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** What the session flow does with the next action a session names (built as CheckoutViewModelFactory builds it). */
@RunWith(RobolectricTestRunner::class)
class AuthenticationFlowTest {

    private val components = ServiceComponents(RuntimeEnvironment.getApplication(), Environment.SANDBOX, Locale.UK, null, null)
    /**
     * This repository supplies the transaction ID that the completed result is expected to echo as
     * sdkTransactionId.
     */
    private val repository = components.createAuthenticationDetails("sek_secret", "sid_1", "corr-1")
    private val sessions = ThreeDsSessionService(
        CheckoutSessionsApi(components.environment, ThreeDSProtocolVersions.supportedProtocolVersions, "test-agent", CheckoutEventLogger("test")),
        components.acsUrlResolver
    )
    private val flow = AuthenticationFlowImpl(
        components.createSecurityProvider(repository), repository.authenticationChannelParameters, sessions, sessions, sessions
    )

    private fun session(vararg nextActions: SessionNextAction) =
        Session("sid_1", "tx-1", "visa", ProtocolVersion("2.2.0"), nextActions.toList(), ds = null, responseCode = "Y")

    @Test
    fun aCompleteSessionEndsWithItsResponseCode() = runBlocking {
        val step = flow.handleNextAction(repository.sessionIdentity, session(SessionNextAction.COMPLETE))

        val result = (step as AuthenticationResultHolder).result as AuthenticationCompleted
        assertEquals(repository.transactionId.toString(), result.sdkTransactionId)
        assertEquals("Y", result.transactionStatus)
    }

    @Test
    fun moreThanOneNextActionIsError4005() = runBlocking {
        // One of the two actions is COMPLETE, yet the count alone is expected to give the error,
        // with a description naming 1 expected and 2 received.
        val step = flow.handleNextAction(repository.sessionIdentity, session(SessionNextAction.COMPLETE, SessionNextAction.AUTHENTICATE))

        val error = (step as AuthenticationResultHolder).result as AuthenticationError
        assertEquals("InternalError:4005", error.errorCode)
        assertEquals("Expected 1 next action but received 2", error.errorDescription)
    }
}
