/*
 * Holds the SDK-wide settings and lazily built shared dependencies for one service instance, and
 * creates the objects needed for each challenge. Construction sets the process-wide locale, keeps
 * the application context and maps the public environment to its session URL holder.
 * createAuthenticationDetails must run before transactionId is read and before
 * createSecurityProvider, which needs its repository. initialise starts background start-up work,
 * process opens the challenge screen, and close resets the shared challenge factory.
 */
package threeds.internal

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.cca.ui.HttpHelper
import com.garvatro.eventlogger.CheckoutEventLoggerExtensions.log
import com.garvatro.threeds.Environment
import com.garvatro.threeds.domain.model.AppUrl
import com.garvatro.threeds.AuthenticationCallback
import com.garvatro.threeds.data.deviceInfo.SecurityWarningsCollector
import com.garvatro.threeds.domain.model.ChannelDataBuilder
import com.garvatro.threeds.domain.model.UICustomization
import com.garvatro.threeds.sessions.`Environment$PRODUCTION`
import com.garvatro.threeds.sessions.`Environment$SANDBOX`
import com.garvatro.threeds.standalone.dochallenge.models.InternalChallengeParameters
import com.garvatro.threeds.standalone.models.ConfigParameters
import com.garvatro.threeds.ui.Checkout3DSActivity
import com.garvatro.threedsobfuscation.AuthenticationResultReceiver
import com.garvatro.threedsobfuscation.Checkout3DSLogger
import com.garvatro.threedsobfuscation.Checkout3DSParameters
import com.garvatro.eventlogger.domain.model.MonitoringLevel
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.garvatro.threeds.sessions.domain.model.SessionIdentity
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import android.support.v4.media.session.a_2
import org.bouncycastle.jce.provider.BouncyCastleProvider
import threeds.internal.challenge.ChallengeResponseValidator
import threeds.locale.LocaleManager

internal class ServiceComponents(
    context: Context,
    env: Environment,
    locale: Locale,
    uiCustomization: UICustomization?,
    uri: Uri?,
) {

    val appContext: Context
    val environment: ServiceUrlHolder
    /**
     * This fixed 15-minute limit is passed into every authentication details repository.
     */
    val timeoutMinutes = 15
    val locale = locale
    val appUrl = AppUrl(uri)
    val uiCustomization = uiCustomization
    /**
     * Reading this before createAuthenticationDetails throws UninitializedPropertyAccessException.
     * Each call to that method overwrites it, so it holds the most recent transaction.
     */
    lateinit var transactionId: UUID

    /**
     * Each DependencyFactory(this, n) call builds the object selected by n and casts it to the
     * declared type. The by lazy delegate makes that build run once, on first access, synchronised
     * by default.
     */
    val challengeConfig by lazy { DependencyFactory(this, 6)() as SecurityWarningsCollector }
    val gson: Gson by lazy { GsonBuilder().create() }
    val acsUrlResolver by lazy { DependencyFactory(this, 1)() as ChannelDataBuilder }
    val identityProviderHolder by lazy { DependencyFactory(this, 5)() as ChallengeConfig }
    val emptyText = ""
    val networkClient by lazy { DependencyFactory(this, 2)() as DeviceInfoPayload }
    @Suppress("UNCHECKED_CAST")
    val apiConfig by lazy { DependencyFactory(this, 3)() as List<DeviceInfoProvider> }
    val contextSecurity by lazy { DeviceInfoCollector(networkClient, context) }
    val applicationInfo by lazy { DeprecatedStorageCleaner(a_2.a(context)) }
    val securityOptions by lazy { ChallengeMapper }
    val localization by lazy { DependencyFactory(this, 7)() as ChallengeResultMapper }
    val cryptoProvider by lazy { BouncyCastleProvider() }
    val responseParser by lazy { DependencyFactory(this, 4)() as EphemeralKeyGenerator }
    val retrofitConfig by lazy { DependencyFactory(this, 0)() as HttpClientFactory }

    init {
        // This sets a process-wide singleton, so the most recently constructed instance decides
        // the locale.
        LocaleManager.getInstance().locale = locale
        appContext = context.applicationContext
        // This when covers both enum values exhaustively, so adding an Environment value requires
        // a new branch here.
        this.environment = when (env) {
            Environment.PRODUCTION -> `Environment$PRODUCTION`
            Environment.SANDBOX -> `Environment$SANDBOX`
        }
    }

    fun createAuthenticationDetails(sessionSecret: String, sessionId: String, correlationId: String): AuthenticationDetailsRepository {
        val config = identityProviderHolder
        val session = SessionIdentity(sessionSecret, correlationId, sessionId)
        // A fresh random id is drawn per call and stored on the instance, and the app URL below is
        // built from the same id, which ties that URL to this transaction.
        val transactionId = UUID.randomUUID()
        this.transactionId = transactionId
        // A value that is not a UUID throws ClassCastException here.
        val messageId = config.lazyMessage.value as UUID
        val appUrl = appUrl.buildThreeDSAppUrl(transactionId)
        val sdkVersion = config.sdkVersion
        val timeoutMinutes = timeoutMinutes
        val repository = AuthenticationDetailsRepository(session, transactionId, messageId, sdkVersion, timeoutMinutes, appUrl)
        // The transaction event is logged with the new id before the repository is returned.
        log(TransactionLogEvent(transactionId))
        return repository
    }

    fun createSecurityProvider(authenticationDetailsRepository: AuthenticationDetailsRepository): AcsChallengeProcessor {
        // This HttpHelper goes to the processor. The httpClient inside let is a different value,
        // the OkHttpClient that Retrofit uses.
        val httpClient = HttpHelper()
        val retrofitConfig = retrofitConfig
        // The builder repeats the view model factory's setup, with the scalars converter placed
        // before Gson.
        val retrofit = retrofitConfig.createHttpClient(OkHttpClient.Builder())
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
        // The key generator comes from a lazy property, so every security provider made by this
        // instance shares one generator.
        val ephemeralKeyGenerator = responseParser
        val gson = gson
        val cryptoProvider = cryptoProvider
        return AcsChallengeProcessor(authenticationDetailsRepository, httpClient, challengeResponseValidator, ephemeralKeyGenerator, api, gson, cryptoProvider)
    }

    /**
     * Runs the SDK's start-up work (stored app id, ephemeral key, security checks) in the
     * background; its failures are only logged.
     */
    fun initialise(configParameters: ConfigParameters) {
        // GlobalScope ties the work to no lifecycle, so this method returns at once and the work
        // continues after the caller is gone.
        GlobalScope.launch(Dispatchers.IO) {
            SdkInitialiser(this@ServiceComponents).initialise(this)
        }
    }

    /**
     * Opens the challenge screen over [activity]; the result reaches [callback] through the
     * result receiver.
     */
    fun process(
        activity: Activity,
        parameters: InternalChallengeParameters,
        callback: AuthenticationCallback,
        sessionParameters: Checkout3DSParameters,
    ) {
        val resultReceiver = AuthenticationResultReceiver(activity, AuthenticationResultHandler("", callback))
        val intent = Intent(activity, Checkout3DSActivity::class.java)
        intent.putExtra("EXTRA_AUTHENTICATION_PARAMETERS", sessionParameters)
        intent.putExtra("EXTRA_RESULT_RECEIVER", resultReceiver)
        intent.putExtra("EXTRA_DO_CHALLENGE_PARAMETERS", parameters)
        // FLAG_ACTIVITY_NEW_TASK lets the start succeed from a context without a task, and the
        // activity is placed in a new or matching task.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        // The screen fades in, and the exit animation id of 0 gives the calling screen no exit
        // animation.
        val options = androidx.core.app.ActivityOptionsCompat.makeCustomAnimation(activity, android.R.anim.fade_in, 0)
        // Metadata is added and the event logged before the activity starts.
        Checkout3DSLogger.logger.addMetadata("threeDSServerTransactionID", parameters.threeDSServerTransactionID)
        Checkout3DSLogger.logger.addMetadata("acsTransactionID", parameters.acsTransactionID)
        Checkout3DSLogger.logger.addMetadata("acsRefNumber", parameters.acsRefNumber)
        Checkout3DSLogger.logger.addMetadata("acsSignedContent", parameters.acsSignedContent)
        Checkout3DSLogger.logger.logEvent(LoggedEvent(MonitoringLevel.INFO, EventType.DO_CHALLENGE))
        activity.startActivity(intent, options.toBundle())
    }

    /** Ends the session: the shared challenge state is reset. */
    fun close() {
        // Only the shared factory is reset here; transactionId and the cached lazy dependencies on
        // this instance are kept.
        StandaloneViewModelFactory.instance.reset()
    }
}
