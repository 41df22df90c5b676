/*
 * Holds the service URL holder, supported protocol versions and user agent for the sessions API,
 * and builds the helpers that API needs. Each lazy value is built only on its first read, but gson
 * is built at construction with the sessions type adapter factory registered.
 */
package predefined.ui

import com.garvatro.threeds.sessions.data.network.SessionsTypeAdapterFactory
import com.garvatro.threeds.sessions.domain.model.ProtocolVersion
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import org.bouncycastle.jce.provider.BouncyCastleProvider
import threeds.internal.AcsCertificateValidator
import threeds.internal.AcsSecurityConfig
import threeds.internal.AcsSignedContentVerifier
import threeds.internal.EmptyResultHandler
import threeds.internal.ServiceFactory
import threeds.internal.ServiceUrlHolder
import threeds.internal.SessionMapper
import threeds.internal.SessionsApi

internal class ApiConfig(
    val environment: ServiceUrlHolder,
    val supportedProtocolVersions: List<ProtocolVersion>,
    val consumerUserAgent: String
) {

    /**
     * Each ServiceFactory gets this config and an integer selector, and its result is cast, so a
     * result of the wrong type throws ClassCastException on first read.
     */
    val sessionsLazy = lazy { ServiceFactory(this, 4)() as SessionsApi }
    val gson: Gson = GsonBuilder().registerTypeAdapterFactory(SessionsTypeAdapterFactory()).create()
    val encryptionProviderLazy = lazy { BouncyCastleProvider() }
    val acsValidatorLazy = lazy { ServiceFactory(this, 2)() as AcsSecurityConfig }
    val acsCertificateValidatorLazy = lazy { ServiceFactory(this, 0)() as AcsCertificateValidator }
    val signedContentVerifierLazy = lazy { ServiceFactory(this, 1)() as AcsSignedContentVerifier }
    val sessionMapperLazy = lazy { ServiceFactory(this, 3)() as SessionMapper }
    val emptyResultHandlerLazy = lazy { EmptyResultHandler() }

}
