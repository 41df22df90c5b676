package threeds.internal

import android.content.Context
import android.net.Uri
import app.cca.ui.HttpHelper
import com.garvatro.eventlogger.CheckoutEventLoggerExtensions.log
import com.garvatro.threeds.Environment
import com.garvatro.threeds.domain.model.AppUrl
import com.garvatro.threeds.domain.model.UICustomization
import com.garvatro.threeds.sessions.domain.model.SessionIdentity
import java.util.Locale
import java.util.UUID
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import threeds.internal.challenge.ChallengeResponseValidator
import threeds.locale.LocaleManager

/**
 * Holds shared configuration. Lazy members are built on first access and receive this instance, so
 * they can read fields set in init.
 */
internal class ServiceComponents(
    context: Context,
    env: Environment,
    locale: Locale,
    uiCustomization: UICustomization?,
    uri: Uri?,
) {

    val appContext: Context
    val environment: SdkEnvironment
    val timeoutMinutes = 15
    val locale = locale
    val appUrl = AppUrl(uri)
    val uiCustomization = uiCustomization
    /**
     * Reading this before createAuthenticationDetails throws UninitializedPropertyAccessException.
     * Each call overwrites it.
     */
    lateinit var transactionId: UUID

    val challengeConfig by lazy { ChallengeConfig(this) }
    val gson by lazy { gsonBuilder() }
    val acsUrlResolver by lazy { AcsUrlResolver(this) }
    val identityProviderHolder by lazy { IdentityProviderHolder(this) }
    val emptyText = ""
    val networkClient by lazy { NetworkClient(this) }
    val apiConfig by lazy { ApiConfig(this) }
    val contextSecurity by lazy { ContextSecurity(this, context) }
    val applicationInfo by lazy { ApplicationInfo(context) }
    val securityOptions by lazy { defaultDummy() }
    val localization by lazy { Localization(this) }
    val cryptoProvider by lazy { bouncyCastleProviderAlt() }
    val responseParser by lazy { ResponseParser(this) }
    val retrofitConfig by lazy { HttpClientFactory(this) }

    init {
        // Sets the process-wide LocaleManager, so the most recently constructed instance decides
        // the locale.
        LocaleManager.getInstance().locale = locale
        appContext = context.applicationContext
        // This when is exhaustive, so adding a new Environment value will not compile until it is
        // mapped here.
        this.environment = when (env) {
            Environment.PRODUCTION -> com.garvatro.threeds.sessions.Environment.PRODUCTION
            Environment.SANDBOX -> com.garvatro.threeds.sessions.Environment.SANDBOX
        }
    }

    fun createAuthenticationDetails(sessionSecret: String, sessionId: String, correlationId: String): AuthenticationDetailsRepository {
        val config = identityProviderHolder
        val session = SessionIdentity(sessionSecret, correlationId, sessionId)
        // Every call draws a fresh random transaction ID. The same ID is kept on this instance,
        // built into the app URL and logged.
        val transactionId = UUID.randomUUID()
        this.transactionId = transactionId
        val messageId = config.provideChallengeTextType()
        val appUrl = appUrl.buildThreeDSAppUrl(transactionId)
        val sdkVersion = config.sdkVersion
        val timeoutMinutes = timeoutMinutes
        val repository = AuthenticationDetailsRepository(session, transactionId, messageId, sdkVersion, timeoutMinutes, appUrl)
        log(TransactionLogEvent(transactionId))
        return repository
    }

    fun createSecurityProvider(authenticationDetailsRepository: AuthenticationDetailsRepository): AcsChallengeProcessor {
        // The let parameter below shadows this name. The processor receives this HttpHelper, not
        // the OkHttp client.
        val httpClient = HttpHelper()
        val retrofitConfig = retrofitConfig
        // Retrofit tries converters in the order they are added. Scalars comes first so String
        // bodies stay plain text, and Gson takes every other type.
        val retrofit = HttpClientFactory.createHttpClient(retrofitConfig, OkHttpClient.Builder())
            .let { httpClient ->
                Retrofit.Builder()
                    .client(httpClient)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create(retrofitConfig.gson))
                    .addCallAdapterFactory(ResponseCallAdapterFactory())
                    .baseUrl("https://none/")
                    .build()
            }

        val api = retrofit.create(AcsApi::class.java)
        val challengeResponseValidator = ChallengeResponseValidator(authenticationDetailsRepository)
        val ephemeralKeyGenerator = responseParser
        val gson = gson
        val cryptoProvider = cryptoProvider
        return AcsChallengeProcessor(authenticationDetailsRepository, httpClient, challengeResponseValidator, ephemeralKeyGenerator, api, gson, cryptoProvider)
    }
}
