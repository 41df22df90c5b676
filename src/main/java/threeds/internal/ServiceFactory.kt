/*
 * Builds one of five services, chosen by index, from the ApiConfig's lazy dependencies. Indexes 0
 * to 3 give the certificate validator, the signed-content verifier, the security config and the
 * session mapper. Any other index gives a Retrofit SessionsApi. Each invoke builds a new object,
 * forcing whichever Lazy values it reads. Because it is an arity-0 Lambda, one class can back
 * several () -> Any initialisers that differ only by index.
 */
package threeds.internal

import com.garvatro.threeds.sessions.data.mapper.KeyMapper
import com.appmattus.certificatetransparency.CTInterceptorBuilder
import kotlin.jvm.internal.Lambda
import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient
import predefined.ui.ApiConfig
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import security.ct.CtResultLogger
import java.util.Collections
import java.util.concurrent.TimeUnit

internal class ServiceFactory(
    private val dependencies: ApiConfig,
    private val index: Int
) : Lambda<Any>(0), () -> Any {

    /**
     * Every index outside 0 to 3, negative ones included, falls to the network branch.
     */
    override fun invoke(): Any = when (index) {
        // Both the validator and its PKIX factory get the same provider, because a Lazy yields one
        // value.
        0 -> AcsCertificateValidator(dependencies.encryptionProviderLazy.value, PkixParamsFactory(dependencies.encryptionProviderLazy.value))
        1 -> AcsSignedContentVerifier(dependencies.acsValidatorLazy.value, dependencies.gson)
        2 -> AcsSecurityConfig(dependencies.encryptionProviderLazy.value, dependencies.acsCertificateValidatorLazy.value)
        3 -> SessionMapper(dependencies.signedContentVerifierLazy.value, KeyMapper())
        else -> {
            // The header interceptor gets the environment, the user agent and the supported
            // versions joined by commas; for example, versions 2.1.0 and 2.2.0 become
            // "2.1.0,2.2.0".
            val multiStageInterceptor = Triple(
                dependencies.environment,
                dependencies.consumerUserAgent,
                dependencies.supportedProtocolVersions.joinToString(",") { it.version }
            )
            // Retrofit's builder throws when the environment URL's path does not end in "/".
            Retrofit.Builder()
                .baseUrl(dependencies.environment.url)
                .client(
                    OkHttpClient.Builder()
                        .addNetworkInterceptor(
                            CTInterceptorBuilder().let { configurationSetter ->
                                // The interceptor fails on CT errors (the builder's default) and
                                // logs each result through the sessions logger.
                                configurationSetter.logger = CtResultLogger()
                                configurationSetter.build()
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
