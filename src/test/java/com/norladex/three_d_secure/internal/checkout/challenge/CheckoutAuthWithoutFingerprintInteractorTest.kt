/*
 * Drives CheckoutAuthWithoutFingerprintInteractor against a local ThreeDSecureHostServer whose
 * first path segment picks the response scenario. It checks how each response is routed to
 * onSuccess, onUnprocessed or onError. The run helper blocks the test thread and pumps the main
 * looper until a callback fires.
 */
package com.norladex.three_d_secure.internal.checkout.challenge

import android.app.Application
import android.os.Looper
import com.google.gson.Gson
import com.norladex.standin.ThreeDSecureHostServer
import com.norladex.three_d_secure.internal.PaymentFlow
import com.norladex.three_d_secure.internal.checkout.frictionless.CheckoutAuthWithoutFingerprintRequestBuilder
import com.norladex.three_d_secure.internal.network.NetworkClient
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The first Checkout stage: POST {"deviceChannel":"app"}; 200 is success, 422 carries the fingerprint data. */
@RunWith(RobolectricTestRunner::class)
class CheckoutAuthWithoutFingerprintInteractorTest {
    private lateinit var server: ThreeDSecureHostServer
    private val gson = Gson()
    private val interactor = CheckoutAuthWithoutFingerprintInteractor.create(NetworkClient.create(OkHttpClient()), gson)

    @Before
    fun setUp() {
        server = ThreeDSecureHostServer.start()
    }

    @After
    fun tearDown() = server.stop()

    /**
     * The scenario becomes the first path segment, so one server answers differently per test.
     */
    private fun run(scenario: String): Any {
        val results = mutableListOf<Any>()
        interactor.tryFrictionlessWithoutFingerprintAuthentication(
            networkRequest = CheckoutAuthWithoutFingerprintRequestBuilder.create(gson)
                .build("${server.baseUrl()}/$scenario/frictionlessauthenticate", PaymentFlow.CHECKOUT.contentType),
            onSuccess = { results.add("success") },
            onUnprocessed = { results.add(it) },
            onError = { results.add(it) }
        )
        // Every callback appends to results. The loop stops at the first result or after ten
        // seconds, and single() then fails on no result or on more than one.
        val deadline = System.currentTimeMillis() + 10_000
        while (results.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        println("[result] $results")
        return results.single()
    }

    @Test
    fun frictionless200Succeeds() {
        assertEquals("success", run("checkout-frictionless"))
        // Besides the outcome, the body the server recorded must be exactly this JSON.
        assertEquals("{\"deviceChannel\":\"app\"}", server.received.single().body)
    }

    @Test
    fun unprocessable422CarriesTheFingerprintData() {
        // The whole toString of the parsed domain object is compared, so any change to a field,
        // its name or its order fails here. The key and certificate are taken from the server so
        // the expected text matches what it sent.
        val domain = run("checkout-fingerprint").toString()
        assertEquals(
            "CheckoutAuthWithoutFingerprintDomain(directoryServerId=A000000003, " +
                "publicKey=${com.nimbusds.jose.util.Base64.encode(server.directoryServerKey.toPublicJWK().toJSONString())}, " +
                "directoryServerRootCertificates=[${server.acs.rootCertificate()}], specificationVersion=2.2.0, " +
                "authenticationURL=${server.baseUrl()}/checkout-fingerprint/frictionlessauthenticatewithfingerprint, cardScheme=visa)",
            domain
        )
    }

    @Test
    fun otherStatusIsAnError() {
        // The cast fails the test if anything other than an Exception reached onError.
        val error = run("synthetic-500") as Exception
        assertEquals("Frictionless authentication failed", error.message)
    }
}
