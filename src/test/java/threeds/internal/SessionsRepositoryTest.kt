/*
 * Tests that run a real HTTP server on a free localhost port against a repository built over
 * Retrofit with the config's own Gson. Each test first sets answer to the status and body to send
 * back. It then calls the repository, takes the recorded request from the queue and checks both
 * what was sent and the SessionsResult it was mapped to. The /sessions handler records every
 * request under that prefix and replies from answer at request time. The server is stopped after
 * each test.
 */
package threeds.internal

import com.garvatro.threeds.sessions.`Environment$SANDBOX`
import com.garvatro.threeds.sessions.domain.model.AuthenticationProcessError
import com.garvatro.threeds.sessions.domain.model.ChannelData
import com.garvatro.threeds.sessions.domain.model.SdkInterfaceType
import com.garvatro.threeds.sessions.domain.model.SdkUiElement
import com.garvatro.threeds.sessions.domain.model.SessionErrorCode
import com.garvatro.threeds.sessions.domain.model.SessionIdentity
import com.garvatro.threeds.sessions.domain.model.SessionNextAction
import com.garvatro.threeds.sessions.domain.model.SessionsResult
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.UUID
import java.util.concurrent.LinkedBlockingQueue
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import predefined.ui.ApiConfig
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** The sessions client against a sessions server on this machine: what it sends and how it maps the answers. */
@RunWith(RobolectricTestRunner::class)
class SessionsRepositoryTest {

    /** Each request as "METHOD path", its Authorization header and body. */
    private val requests = LinkedBlockingQueue<Triple<String, String?, String>>()
    /**
     * The handler reads this when a request arrives, so a test must set it before calling the
     * repository; an empty body makes the reply carry no body.
     */
    private var answer = 200 to ""
    /**
     * Port 0 lets the system pick a free port; the repository's base URL reads it back from
     * server.address.
     */
    private val server = HttpServer.create(InetSocketAddress("localhost", 0), 0).apply {
        createContext("/sessions") { exchange ->
            requests.add(Triple("${exchange.requestMethod} ${exchange.requestURI.path}", exchange.requestHeaders.getFirst("Authorization"),
                exchange.requestBody.readBytes().decodeToString()))
            val body = answer.second.toByteArray()
            exchange.responseHeaders.add("Content-Type", "application/json")
            // A length of -1 tells HttpServer the reply has no body, so nothing may be written to
            // responseBody.
            exchange.sendResponseHeaders(answer.first, if (body.isEmpty()) -1 else body.size.toLong())
            // A body is written only when the length was announced, matching the -1 case above.
            if (body.isNotEmpty()) exchange.responseBody.use { it.write(body) }
            exchange.close()
        }
        // The server starts inside the field initialiser, before the repository field below reads
        // its port.
        start()
    }
    private val config = ApiConfig(`Environment$SANDBOX`, ThreeDSProtocolVersions.supportedProtocolVersions, "test-agent")
    private val repository = SessionsRepository(
        Retrofit.Builder()
            .baseUrl("http://localhost:${server.address.port}/")
            .addConverterFactory(GsonConverterFactory.create(config.gson))
            .addCallAdapterFactory(ResponseCallAdapterFactory(0))
            .build()
            .create(SessionsApi::class.java),
        config.gson, config.sessionMapperLazy.value, config.emptyResultHandlerLazy.value
    )
    /**
     * The first value is sent as the Authorization header and the third becomes the session path
     * segment, as the assertions below show.
     */
    private val identity = SessionIdentity("sek_secret", "corr-1", "sid_1")

    /**
     * stop(0) waits for no open exchange, so each test instance frees its port at once.
     */
    @After
    fun stop() = server.stop(0)

    @Test
    fun channelDataIsSentAndTheAnswerMappedToASession() = runBlocking {
        answer = 200 to """{"id":"sid_1","transaction_id":"tx-1","scheme":"visa","status":"pending","protocol_version":"2.2.0",
            "next_actions":["challenge_cardholder"],"ds":{"ds_id":"A000000003","transaction_id":"ds-tx"},"response_code":"C"}"""
        val channelData = ChannelData(UUID.randomUUID(), 5, """{"kty":"EC","crv":"P-256","x":"a","y":"b"}""", "ref-1", "enc-1",
            UUID.randomUUID(), SdkInterfaceType.BOTH, listOf(SdkUiElement.TEXT, SdkUiElement.OOB))

        val result = repository.createSession(identity, channelData)

        // take() blocks until the handler has recorded a request; one is already queued once
        // createSession returns.
        val (call, authorization, body) = requests.take()
        println("[sessions] $call $body -> $result")
        assertEquals("PUT /sessions/sid_1/collect-data", call)
        assertEquals("sek_secret", authorization)
        val sent = JsonParser.parseString(body).asJsonObject
        // The ephemeral key travels as a JSON object, not as the string it was handed in.
        assertEquals("EC", sent["sdk_ephem_pub_key"].asJsonObject["kty"].asString)
        // TEXT and OOB were handed in, so the array holds 2 entries.
        assertEquals(2, sent["sdk_ui_elements"].asJsonArray.size())
        val session = (result as SessionsResult.Success).result
        assertEquals("tx-1", session.transactionId)
        // The plain "2.2.0" string in the answer maps to a protocol version object whose version
        // holds it.
        assertEquals("2.2.0", session.protocolVersion.version)
        assertEquals(listOf(SessionNextAction.CHALLENGE_CARDHOLDER), session.nextActions)
        assertEquals("ds-tx", session.ds?.transactionId)
    }

    @Test
    fun anUnknownSessionIsAnInvalidSessionIdError() = runBlocking {
        answer = 404 to """{"request_id":"r-1","error_type":"resource_not_found"}"""

        val result = repository.updateSession(identity)

        // updateSession sends a GET to the session path, with no collect-data suffix.
        assertEquals("GET /sessions/sid_1", requests.take().first)
        val error = (result as SessionsResult.Failure).error
        assertTrue(error is AuthenticationProcessError)
        assertEquals(SessionErrorCode.E1000_Invalid_session_id, error.sdkErrorCode)
        // The error_type and the 404 status from the answer end the message, and the message
        // itself is the assertion text on failure.
        assertTrue(error.message!!, error.message!!.endsWith("resource_not_found (HttpStatus: 404)"))
    }
}
