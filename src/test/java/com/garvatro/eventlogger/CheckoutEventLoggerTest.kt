/*
 * Runs the event logger against a JDK HttpServer on this machine, which queues each post's content
 * type and body and answers 202 with no body. The init block points the logger at it through the
 * eventlogger.url system property, and stop undoes both after each test. The first test sends
 * through the logger's remote processor, after swapping its HTTP client for a cleartext copy, and
 * checks the CloudEvents batch that arrives. The second sends with a client that has not been
 * swapped and checks that nothing arrives and nothing is thrown.
 */
package com.garvatro.eventlogger

import com.garvatro.eventlogger.data.DataPlaceholder
import com.garvatro.eventlogger.data.LogEventMapper
import com.garvatro.eventlogger.data.LoggerDependencies
import com.garvatro.eventlogger.data.SendEventsCoroutine
import com.garvatro.eventlogger.domain.model.MessageEvent
import com.garvatro.eventlogger.domain.model.MonitoringLevel
import com.garvatro.eventlogger.domain.model.RemoteProcessorConfig
import com.garvatro.eventlogger.domain.model.RemoteProcessorMetadata
import com.garvatro.eventlogger.domain.processor.RemoteEventProcessor
import com.garvatro.eventlogger.network.HttpEventClient
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import okhttp3.ConnectionSpec
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CheckoutEventLoggerTest {

    /** The logging service on this machine: each post's content type and body. */
    private val posts = LinkedBlockingQueue<Pair<String, String>>()
    /**
     * Port 0 lets the system pick a free port, which init reads back. A backlog of 0 takes the
     * system default.
     */
    private val server = HttpServer.create(InetSocketAddress("localhost", 0), 0).apply {
        createContext("/logs") { exchange ->
            posts.add(exchange.requestHeaders.getFirst("Content-Type") to exchange.requestBody.readBytes().decodeToString())
            // A response length of -1 sends the 202 with no body, and close ends the exchange so
            // the client's call can complete.
            exchange.sendResponseHeaders(202, -1)
            exchange.close()
        }
        start()
    }
    private val metadata = RemoteProcessorMetadata("com.example.sdk", "3.4.2", "sandbox", "com.sybevik", "1.0", "install-1", "Google Pixel", "Android", "15")

    /**
     * Properties and init blocks run in declaration order, so server has started and bound its
     * port before this line reads it. JUnit makes a new instance for each test, so each test gets
     * its own server and property value.
     */
    init {
        System.setProperty("eventlogger.url", "http://localhost:${server.address.port}/logs")
    }

    @After
    fun stop() {
        server.stop(0)
        System.clearProperty("eventlogger.url")
    }

    @Test
    fun anEventIsPostedAsACloudEventToTheLoggingService() {
        val logger = CheckoutEventLogger("3ds-android-sdk")
        logger.enableRemoteProcessor(RemoteProcessorConfig.default(Environment.SANDBOX), metadata)
        // The swap needs the remote processor that enableRemoteProcessor creates. It must
        // therefore follow that call and come before logEvent.
        allowPlainHttp(logger)
        logger.addMetadata("CORRELATION_ID", "corr-1")
        logger.addMetadata("sessionId", "sid-7")

        // The remote processor keeps INFO and above: the DEBUG event is not sent.
        logger.logEvent(MessageEvent(MonitoringLevel.ERROR, "exception", "boom"), MessageEvent(MonitoringLevel.DEBUG, "trace", "quiet"))

        val (contentType, body) = posts.poll(10, TimeUnit.SECONDS)!!
        println("[eventlogger] $contentType $body")
        assertEquals("application/cloudevents+json; charset=utf-8", contentType)
        val events = JsonParser.parseString(body).asJsonArray
        assertEquals(1, events.size())
        val event = events[0].asJsonObject
        assertEquals("1.0", event["specversion"].asString)
        // type joins the first metadata value and the event's name: "com.example.sdk" + "." +
        // "exception".
        assertEquals("com.example.sdk.exception", event["type"].asString)
        assertEquals("3ds-android-sdk", event["source"].asString)
        assertEquals("corr-1", event["cko"].asJsonObject["correlationId"].asString)
        // The level is written in lower case, so ERROR becomes "error".
        assertEquals("error", event["cko"].asJsonObject["loglevel"].asString)
        val data = event["data"].asJsonObject
        assertEquals("sandbox", data["environment"].asString)
        assertEquals("boom", data["event"].asJsonObject["message"].asString)
        assertEquals("sid-7", data["event"].asJsonObject["sessionId"].asString)
        // The correlation id goes only into the cko block.
        assertFalse(data["event"].asJsonObject.has("CORRELATION_ID"))
    }

    @Test
    fun theTlsOnlyClientRefusesPlainHttpAndSendingEndsQuietly() {
        val dependencies = LoggerDependencies(HttpEventClient(Environment.PRODUCTION.url), LogEventMapper("3ds-android-sdk", metadata, DataPlaceholder(), false))
        // mapToCloudEvent returns a nullable event. The !! below fails the test if the mapper
        // gives none.
        val cloudEvent = dependencies.logEventMapper.mapToCloudEvent(emptyMap(), MessageEvent(MonitoringLevel.WARN, "exception", "refused"))

        // The refused call becomes an ErrorResult inside send: nothing escapes, nothing is posted.
        SendEventsCoroutine(dependencies, listOf(cloudEvent!!)).send()

        // A null after 500 ms means no post reached the server.
        assertNull(posts.poll(500, TimeUnit.MILLISECONDS))
    }

    /**
     * The logger's own client is TLS-only and its certificate-transparency check fetches the public
     * log list, so the test gives it a plain-HTTP copy of that client to reach the server here.
     */
    private fun allowPlainHttp(logger: CheckoutEventLogger) {
        // Reflection reads the private processors list. single() fails unless exactly one
        // RemoteEventProcessor is registered.
        val processors = CheckoutEventLogger::class.java.getDeclaredField("processors").apply { isAccessible = true }.get(logger) as List<*>
        val processor = processors.filterIsInstance<RemoteEventProcessor>().single()
        val dependencies = RemoteEventProcessor::class.java.getDeclaredField("loggingService").apply { isAccessible = true }.get(processor) as LoggerDependencies
        val client = dependencies.networkApi as HttpEventClient
        // newBuilder copies the client's settings. With CLEARTEXT as its only connection spec, the
        // copy accepts plain http URLs and no https ones.
        val cleartext = client.client.newBuilder().connectionSpecs(listOf(ConnectionSpec.CLEARTEXT)).build()
        HttpEventClient::class.java.getDeclaredField("client").apply { isAccessible = true }.set(client, cleartext)
    }
}
