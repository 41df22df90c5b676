/*
 * Tests the SDK's tracking calls by what they post to a local HTTP server: each test makes a call,
 * then GarsatiaStandIn.awaitEvent blocks for the next /v2/click post and returns its first event
 * as JSON. The last test follows a failed request into the report job it leaves in WorkManager,
 * which posts to /v2/mobilereport once its constraints are met.
 */
package com.garsatia.core

import android.app.Application
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.work.WorkManager
import androidx.work.testing.WorkManagerTestInitHelper
import com.garsatia.core.callback.GarsatiaRequestCallback
import com.garsatia.core.model.Events
import com.garsatia.core.model.GarsatiaError
import com.garsatia.core.repository.GarsatiaRequest
import com.garsatia.core.repository.MobileReportWorker
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class GarsatiaSDKTest {
    private lateinit var sdk: GarsatiaSDK

    @Before
    fun setUp() {
        GarsatiaStandIn.setUp()
        // GarsatiaStandIn.setUp must come first: it starts the server, sets its address as the
        // garsatia.baseUrl system property and installs the synchronous test WorkManager. The !!
        // turns a null from createInstance into a test failure here.
        sdk = GarsatiaSDK.createInstance(RuntimeEnvironment.getApplication(), "publishable_key_test_k1")!!
    }

    @Test
    fun loginCarriesTheCustomerAndZeroMeansNone() {
        sdk.trackLogIn("cust-42")
        assertEquals("cust-42", GarsatiaStandIn.awaitEvent()["customerId"].asString)

        // The id "0" still yields a LOGIN event, but one with no customerId field at all.
        sdk.trackLogIn("0")
        val event = GarsatiaStandIn.awaitEvent()
        assertEquals("LOGIN", event.getAsJsonObject("eventData")["eventName"].asString)
        assertFalse(event.has("customerId"))
    }

    @Test
    fun logoutSendsTheOldIdsThenStartsAfresh() {
        sdk.customerId = "c1"
        sdk.tempCustomerId = "t1"
        sdk.orderId = "o1"
        val session = sdk.sessionId
        sdk.trackLogOut("account")
        val event = GarsatiaStandIn.awaitEvent()
        assertEquals("c1", event["customerId"].asString)
        assertEquals("t1", event["tempCustomerId"].asString)
        assertEquals("o1", event["orderId"].asString)
        assertEquals(session, event.getAsJsonObject("eventMeta")["sessionId"].asString)

        // After the logout event, the customer and order ids are null, the temp customer id is 20
        // uppercase hex characters and the session id differs from the one captured before the
        // call.
        assertNull(sdk.customerId)
        assertNull(sdk.orderId)
        assertTrue(sdk.tempCustomerId!!.matches(Regex("[0-9A-F]{20}")))
        assertTrue(sdk.sessionId != session)
    }

    @Test
    fun pasteIsSentMaskedAsAPasteEvent() {
        val card = "4111 1111 1111 1111"
        val clipboard = sdk.application.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("card", card))
        sdk.trackPaste("pay", card)
        val event = GarsatiaStandIn.awaitEvent()
        assertEquals("paste", event["eventType"].asString)
        val properties = event.getAsJsonObject("eventData").getAsJsonObject("properties")
        // Digits are masked to 0 and spaces are kept, so "4111 1111 1111 1111" comes back as "0000
        // 0000 0000 0000".
        assertEquals("0000 0000 0000 0000", properties["pastedValue"].asString)
        assertTrue(properties["panCleaned"].asBoolean)
    }

    @Test
    fun anErrorTheApiAnswersIsReportedBack() {
        val context = RuntimeEnvironment.getApplication()
        val errors = LinkedBlockingQueue<GarsatiaError>()
        GarsatiaRequest(context, "", Events(arrayOf()), "c9", "clickstream").enqueue(object : GarsatiaRequestCallback() {
            override fun failure(error: GarsatiaError) { errors.add(error) }
            override fun success() {}
        })
        // await skips posts to other paths. poll then allows 10 seconds for the failure, and a
        // null there fails the assertion.
        GarsatiaStandIn.await("/v2/click")
        assertEquals("No API key given", errors.poll(10, TimeUnit.SECONDS)?.message)

        // single() requires exactly one job tagged with the worker's class name. Meeting its
        // constraints runs it on the calling thread through the synchronous executor.
        val report = WorkManager.getInstance(context).getWorkInfosByTag(MobileReportWorker::class.java.name).get().single()
        WorkManagerTestInitHelper.getTestDriver(context)!!.setAllConstraintsMet(report.id)
        val body = GarsatiaStandIn.json(GarsatiaStandIn.await("/v2/mobilereport"))
        // The report carries GarsatiaRequest's fourth and fifth arguments: "c9" as customerId and
        // "clickstream" as the first report's source.
        assertEquals("c9", body["customerId"].asString)
        assertEquals("clickstream", body.getAsJsonArray("reports")[0].asJsonObject["source"].asString)
    }
}
