package predefined.ui

import com.garvatro.threeds.sessions.data.network.SessionsTypeAdapterFactory
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import org.bouncycastle.jce.provider.BouncyCastleProvider
import threeds.internal.JsonRequestHolder
import threeds.internal.ServiceFactory
import threeds.internal.ServiceUrlHolder

internal class ApiConfig(
    val environment: ServiceUrlHolder,
    val supportedProtocolVersions: List<String>,
    val consumerUserAgent: String
) {

    /**
     * Each lazy builds its own ServiceFactory on first read, so these factories are separate
     * instances. Kotlin lazy is synchronized by default, so each is created once.
     */
    val sessionsLazy = lazy { ServiceFactory(this) }
    /**
     * Created eagerly, unlike the lazies, with the sessions type adapter factory registered before
     * create().
     */
    val gson: Gson = GsonBuilder().registerTypeAdapterFactory(SessionsTypeAdapterFactory()).create()
    val bouncyCastleProvider = lazy { BouncyCastleProvider() }
    val serviceFactory2 = lazy { ServiceFactory(this) }
    val serviceFactory0 = lazy { ServiceFactory(this) }
    val serviceFactory1 = lazy { ServiceFactory(this) }
    val serviceFactory3 = lazy { ServiceFactory(this) }
    val jsonRequestHolder = lazy { JsonRequestHolder() }

}
