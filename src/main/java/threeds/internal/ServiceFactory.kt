package threeds.internal

import app.cca.ui.MultiTypeHolder
import com.garvatro.threeds.sessions.data.mapper.KeyMapper
import interceptor.CertificateTransparencyProvider
import kotlin.jvm.internal.Lambda
import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient
import predefined.ui.ApiConfig
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import security.ct.CtLogState
import java.util.Collections
import java.util.concurrent.TimeUnit

internal class ServiceFactory(
    private val dependencies: ApiConfig,
    private val index: Int
) : Lambda<Any>(0), () -> Any {

    /**
     * Each call builds a new instance. Indexes 0 to 3 build helpers from lazily resolved
     * dependencies, and any other index builds the SessionsApi client.
     */
    override fun invoke(): Any = when (index) {
        0 -> PkixParamsFactory(dependencies.encryptionProviderLazy.value)
        1 -> AcsSignedContentVerifier(dependencies.acsValidatorLazy.value, dependencies.gson)
        2 -> AcsValidatorImpl(dependencies.encryptionProviderLazy.value, dependencies.acsCertificateValidatorLazy.value)
        3 -> SessionMapper(dependencies.signedContentVerifierLazy.value, KeyMapper())
        else -> {
            val multiStageInterceptor = MultiTypeHolder(
                dependencies.environment,
                dependencies.supportedProtocolVersions,
                dependencies.consumerUserAgent,
                dependencies.gson
            )
            // Only RESTRICTED_TLS connections are allowed. Reads and writes time out after 15 s
            // and connects after 30 s. The CT check runs as a network interceptor, once per
            // network request, while HeaderInterceptor runs once per call.
            Retrofit.Builder()
                .baseUrl(dependencies.environment.url)
                .client(
                    OkHttpClient.Builder()
                        .addNetworkInterceptor(
                            CtLogState().let { configurationSetter ->
                                AnalyticsEvent.SET_CERTIFICATE_TRANSPARENCY(configurationSetter)
                                // toSet copies the log lists, so later changes to the CtLogState
                                // do not reach the provider. Its fields are read only after
                                // SET_CERTIFICATE_TRANSPARENCY has received it.
                                CertificateTransparencyProvider(
                                    configurationSetter.enabledLogs.toSet(),
                                    configurationSetter.disabledLogs.toSet(),
                                    configurationSetter.enabled,
                                    configurationSetter.logCallback
                                )
                            }
                        )
                        .addInterceptor(HeaderInterceptor(multiStageInterceptor))
                        .connectionSpecs(Collections.unmodifiableList(arrayListOf(ConnectionSpec.RESTRICTED_TLS).toMutableList()))
                        .readTimeout(15, TimeUnit.SECONDS)
                        .writeTimeout(15, TimeUnit.SECONDS)
                        .connectTimeout(30, TimeUnit.SECONDS)
                        .build()
                )
                .addConverterFactory(GsonConverterFactory.create(dependencies.gson))
                .addCallAdapterFactory(ResponseCallAdapterFactory(0))
                .build()
                .create(SessionsApi::class.java)
        }
    }
}
