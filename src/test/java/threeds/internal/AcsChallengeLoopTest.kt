/*
 * Drives the 3-D Secure challenge loop end to end against AcsStandIn, and also checks the rules
 * that ChallengeResponseValidator and AcsSignedContentVerifier apply. One
 * AuthenticationDetailsRepository is shared by the validator, the processor and the handler, so
 * whatever startSession writes into it is what every request is built from. Requests pass from
 * ChallengeFlowHandler through ChallengeSender to AcsChallengeProcessor, which sends them through
 * a Retrofit AcsApi. Loop tests call startSession first. The validation tests set only the
 * repository fields they need themselves.
 */
package threeds.internal

import app.cca.ui.HttpHelper
import com.garvatro.threeds.data.acs.AcsImageUrls
import com.garvatro.threeds.data.acs.AcsMessage
import com.garvatro.threeds.domain.model.AuthenticationChallengeResult
import com.garvatro.threeds.domain.model.AuthenticationCompleted
import com.garvatro.threeds.domain.model.AuthenticationError
import com.garvatro.threeds.domain.model.CancelChallengeRequest
import com.garvatro.threeds.domain.model.InitialChallengeRequest
import com.garvatro.threeds.domain.model.NativeChallengeCompleteRequest
import com.garvatro.threeds.domain.model.UiChallenge
import com.garvatro.threeds.sessions.domain.model.ProtocolVersion
import com.garvatro.threeds.sessions.domain.model.SessionError
import com.garvatro.threeds.sessions.domain.model.SessionErrorCode
import com.garvatro.threeds.sessions.domain.model.SessionIdentity
import com.garvatro.threeds.sessions.domain.model.SessionsResult
import com.google.gson.Gson
import com.nimbusds.jose.util.Base64
import com.nimbusds.jose.util.X509CertUtils
import com.norladex.standin.AcsStandIn
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.bouncycastle.jce.provider.BouncyCastleProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import threeds.internal.challenge.ChallengeResponseValidator
import java.util.UUID

/** The CReq/CRes loop against the ACS stand-in, and the rules a CRes and the ACS signed content must pass. */
@RunWith(RobolectricTestRunner::class)
class AcsChallengeLoopTest {

    private val provider = BouncyCastleProvider()
    private val gson = Gson()
    /**
     * JUnit creates a new test-class instance for each test method, so each test gets its own ACS,
     * and stop shuts it down afterwards.
     */
    private val acs = AcsStandIn.start()
    /**
     * The same repository instance goes to the validator, processor and handler below, so IDs,
     * keys and counters changed by one are seen by all of them.
     */
    private val repository = AuthenticationDetailsRepository(
        SessionIdentity("secret", "correlation", "session"), UUID.randomUUID(), UUID.randomUUID(), "3DS_LOA_SDK_TEST_0001", 5, null
    )
    private val validator = ChallengeResponseValidator(repository)
    private val verifier = AcsSignedContentVerifier(AcsSecurityConfig(provider, AcsCertificateValidator(provider, PkixParamsFactory(provider))), gson)
    private val processor = AcsChallengeProcessor(
        repository, HttpHelper(), validator, EphemeralKeyGenerator(provider),
        Retrofit.Builder()
            .client(HttpClientFactory(gson).createHttpClient(OkHttpClient.Builder()))
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(ResponseCallAdapterFactory())
            .baseUrl("https://none/")
            .build()
            .create(AcsApi::class.java),
        gson, provider
    )
    private val handler = ChallengeFlowHandler(repository, ChallengeSender(processor))

    @After
    fun stop() = acs.stop()

    /**
     * The ACS signs content bound to the SDK's public encryption key and reference number. The
     * repository must already hold an encryptionKey, or the !! throws.
     */
    private fun signedContent(acsTransId: String): String =
        acs.signedContent(acsTransId, repository.encryptionKey!!.toPublicJWK().toJSONString(), repository.sdkReferenceNumber)

    private fun verify(signedContent: String, acsTransId: String) =
        verifier.createSessionsResult(signedContent, acsTransId, listOf(X509CertUtils.parse(Base64(acs.rootCertificate()).decode())))

    /** As the challenge screen does: a fresh key, the signed content verified, the session filled in. */
    private fun startSession(acsTransId: String = UUID.randomUUID().toString()) {
        // This must come first: signedContent reads repository.encryptionKey, so the key the ACS
        // binds to has to be the one present after this reset.
        processor.resetSession()
        // single() throws unless verification yields exactly one ACS entry. That entry's URL and
        // public key fill in the session below.
        val acsInfo = (verify(signedContent(acsTransId), acsTransId) as SessionsResult.Success).result.single()
        repository.threeDsServerTransactionId = "server-tx"
        repository.dsTransactionId = "ds-tx"
        repository.messageVersion = ProtocolVersion("2.2.0")
        repository.acsTransactionId = acsTransId
        repository.acsUrl = acsInfo.url
        repository.acsPublicKey = acsInfo.publicKey
        repository.sessionAvailable = true
    }

    /**
     * Both builders read toChallengeParameters each time they are called, so every request carries
     * the counter value current when it is built, not the value when the session started.
     */
    private fun initialRequest() = with(repository.toChallengeParameters()) {
        InitialChallengeRequest(threeDsServerTransactionId, acsTransactionId, messageVersion, sdkTransactionId, sdkCounterStoA, threeDsRequestorAppURL)
    }

    private fun answer(text: String) = with(repository.toChallengeParameters()) {
        NativeChallengeCompleteRequest(threeDsServerTransactionId, acsTransactionId, messageVersion, sdkTransactionId, sdkCounterStoA, threeDsRequestorAppURL, text)
    }

    @Test
    fun textChallengeAnsweredRightGivesTransStatusY() = runBlocking {
        startSession()

        // The first CReq carries no answer. The ACS replies with a text challenge whose info text
        // contains the expected answer.
        val challenge = handler.sendChallengeRequest(initialRequest()) as AuthenticationChallengeResult.ThreeDS2ChallengeReceived
        assertEquals("Enter the code ${AcsStandIn.ANSWER}", (challenge.challenge as UiChallenge.NativeUiChallenge.TextChallenge).challengeInfoText)

        val result = handler.sendChallengeRequest(answer(AcsStandIn.ANSWER)) as AuthenticationChallengeResult.ChallengeFlowComplete
        assertEquals("Y", (result.result as AuthenticationCompleted).transactionStatus)
        // After the two round trips, the challenge and then the final result, the test expects
        // acsCounterAtoS to read 2.
        assertEquals(2, repository.acsCounterAtoS)
    }

    @Test
    fun wrongAnswerGivesTransStatusN() = runBlocking {
        startSession()
        handler.sendChallengeRequest(initialRequest())

        // Any text other than AcsStandIn.ANSWER ends the flow with transStatus N rather than a
        // further challenge.
        val result = handler.sendChallengeRequest(answer("0000")) as AuthenticationChallengeResult.ChallengeFlowComplete
        assertEquals("N", (result.result as AuthenticationCompleted).transactionStatus)
    }

    @Test
    fun cancelSendsTheCancelIndicatorAndEndsCancelled() = runBlocking {
        startSession()
        handler.sendChallengeRequest(initialRequest())

        val cancel = with(repository.toChallengeParameters()) {
            CancelChallengeRequest(threeDsServerTransactionId, acsTransactionId, messageVersion, sdkTransactionId, sdkCounterStoA, threeDsRequestorAppURL)
        }
        val result = handler.sendChallengeRequest(cancel) as AuthenticationChallengeResult.ChallengeFlowComplete
        assertEquals("challenge_cancelled", (result.result as AuthenticationError).errorCode)
        // acs.received keeps the raw request bodies the ACS got. The last one must carry
        // challengeCancel "01".
        assertTrue(acs.received.last().contains("\"challengeCancel\":\"01\""))
    }

    @Test
    fun cresWithAnUnexpectedAcsCounterEndsTheFlowWithAnError() = runBlocking {
        startSession()
        // Moving messageCounter to 5 before the first request makes the CRes counter unexpected.
        // The flow is then expected to end with ThreeDs2InvalidResponse3203's code instead of a
        // challenge.
        repository.messageCounter = 5

        val result = handler.sendChallengeRequest(initialRequest()) as AuthenticationChallengeResult.ChallengeFlowComplete
        assertEquals(ThreeDs2InvalidResponse3203.INSTANCE.code, (result.result as AuthenticationError).errorCode)
    }

    private fun cres(vararg fields: Pair<String, String?>): ChallengeResponseMessage {
        // The defaults form a CRes that passes validation. The fields given override those keys,
        // and a null override is then dropped by filterValues, so that key is absent from the JSON
        // altogether.
        val json = mutableMapOf<String, String?>(
            "messageType" to "CRes", "threeDSServerTransID" to "server-tx", "acsTransID" to "acs-tx",
            "messageVersion" to "2.2.0", "sdkTransID" to repository.transactionId.toString(),
            "acsCounterAtoS" to "000", "challengeCompletionInd" to "Y", "transStatus" to "Y"
        ).apply { putAll(fields) }.filterValues { it != null }
        // The map goes through JSON, so the CRes comes from the same Gson parsing as an ACS reply.
        // The cast throws if the parsed message isn't a ChallengeResponseMessage.
        return gson.fromJson(gson.toJson(json), AcsMessage::class.java) as ChallengeResponseMessage
    }

    private fun rejectionCode(response: ChallengeResponseMessage): String {
        // These values equal the defaults in cres, so any rejection comes only from the field a
        // test overrides.
        repository.acsTransactionId = "acs-tx"
        repository.threeDsServerTransactionId = "server-tx"
        repository.messageVersion = ProtocolVersion("2.2.0")
        repository.sessionAvailable = true
        val request = with(repository.toChallengeParameters()) {
            InitialChallengeRequest(threeDsServerTransactionId, acsTransactionId, messageVersion, sdkTransactionId, sdkCounterStoA, threeDsRequestorAppURL)
        }
        return try {
            validator.validateChallengeResponse(response, request)
            "accepted"
        } catch (e: ChallengeErrorException) {
            // The result is returned as code:detail. For example, a differing acsTransID gives
            // "301:acsTransID".
            e.challengeErrorType.errorCode + ":" + e.challengeErrorType.errorDetail
        }
    }

    @Test
    fun cresRules() {
        // A wrong acsTransID gives 301. A wrong version or counter gives 203 naming the field. A
        // missing transStatus gives 201.
        assertEquals("301:acsTransID", rejectionCode(cres("acsTransID" to "other-acs-tx")))
        assertEquals("203:messageVersion", rejectionCode(cres("messageVersion" to "2.1.0")))
        assertEquals("203:acsCounterAtoS", rejectionCode(cres("acsCounterAtoS" to "007")))
        assertEquals("201:transStatus", rejectionCode(cres("transStatus" to null)))
        assertEquals("accepted", rejectionCode(cres()))
    }

    @Test
    fun cresNamingAKeyTwiceIsRefused() {
        val error = try {
            // The check runs on the raw string, because a parsed map could keep only one of the
            // two transStatus values.
            ChallengeResponseValidator.checkDuplicateJsonKeys("""{"messageType":"CRes","transStatus":"Y","transStatus":"N"}""")
            null
        } catch (e: ChallengeErrorException) {
            e.challengeErrorType
        }
        assertEquals("203", error?.errorCode)
        assertEquals("transStatus", error?.errorDetail)
    }

    @Test
    fun signedContentWithATamperedPayloadIsRefused() {
        processor.resetSession()
        val parts = signedContent("acs-tx").split(".")
        // The replacement payload is put in base64url form: padding is trimmed and + and / become
        // - and _, as a compact JWS part requires.
        val otherPayload = Base64.encode("""{"acsURL":"https://localhost:1/acs"}""").toString().trimEnd('=').replace('+', '-').replace('/', '_')

        // The header and signature come from genuine content, so only the signature check over the
        // swapped payload can catch it.
        val result = verify("${parts[0]}.$otherPayload.${parts[2]}", "acs-tx")

        assertEquals(SessionErrorCode.E3518_ACS_Signed_content_validation_failed, ((result as SessionsResult.Failure).error as SessionError).sdkErrorCode)
        // Untouched content from the same ACS still verifies, so the failure above comes from the
        // payload alone.
        assertTrue(verify(signedContent("acs-tx"), "acs-tx") is SessionsResult.Success)
    }

    @Test
    fun imageUrlsWithANullSizeKeepTheOtherSizes() {
        // A null medium size must not stop the high URL from being read.
        val urls = gson.fromJson("""{"medium":null,"high":"https://acs.test/h.png"}""", AcsImageUrls::class.java)
        assertEquals(null, urls.medium)
        assertEquals("https://acs.test/h.png", urls.high)
    }
}
