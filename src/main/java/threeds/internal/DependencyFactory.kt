/*
 * Builds one SDK dependency per call from the shared ServiceComponents, chosen by id. As a
 * zero-argument function, it can be passed wherever a () -> Any? provider is expected, such as a
 * lazy initializer. Every invoke creates a new object. The result is typed Any?, so the caller
 * must cast it to the type its id produces.
 */
package threeds.internal

import android.os.Build
import com.garvatro.eventlogger.domain.model.MonitoringLevel
import com.garvatro.threeds.data.deviceInfo.SecurityWarningsCollector
import com.garvatro.threeds.domain.model.ChannelDataBuilder
import com.garvatro.threedsobfuscation.Checkout3DSLogger
import kotlin.jvm.internal.Lambda
import threeds.PlatformVersionChecker

/**
 * Creates the lazily initialized dependency of [components] selected by [id].
 */
internal class DependencyFactory(
    val components: ServiceComponents,
    val id: Int
) : Lambda<Any?>(0), Function0<Any?> {

    /**
     * Ids 0 through 6 select specific objects; any other id, negative ones included, yields a
     * ChallengeResultMapper.
     */
    override fun invoke(): Any? = when (id) {
        0 -> HttpClientFactory(
            components.gson
        )
        1 -> ChannelDataBuilder(
            deviceInfoProvider = components.contextSecurity,
            gson = components.gson
        )
        2 -> DeviceInfoPayload(
            components.apiConfig,
            components.challengeConfig
        )
        3 -> {
            val localeCollector = DeviceInfoCollector2(
                locale = components.locale
            )
            val sdkAppId = components.identityProviderHolder.lazyMessage.value.toString()
            // components.emptyText is used as the SDK version only when it is non-empty; otherwise
            // the identity provider's sdkVersion is used.
            var sdkVersion = components.emptyText
            if (sdkVersion.isEmpty()) {
                sdkVersion = components.identityProviderHolder.sdkVersion
            }
            listOf(
                localeCollector,
                SdkInfoParams(sdkAppId, sdkVersion, components.transactionId),
                DeviceInfoGroupCollector(2),
                DeviceInfoGroupCollector(1),
                DeviceInfoGroupCollector(4),
                DeviceInfoGroupCollector(5),
                DeviceInfoGroupCollector(0),
                SettingsSnapshot(),
                DeviceInfoGroupCollector(3)
            )
        }
        4 -> EphemeralKeyGenerator(
            provider = components.cryptoProvider
        )
        5 -> ChallengeConfig(
            try {
                components.applicationInfo
            } catch (e: WrappedRuntimeException) {
                Checkout3DSLogger.logMessage(
                    "Failed to initialize identity provider due to secure storage error",
                    MonitoringLevel.ERROR,
                    e
                )
                null
            }
        )
        6 -> SecurityWarningsCollector(
            environmentChecksManager = ChallengeLauncher(lazy { listOfNotNull(Build.TAGS) }),
            platformVersionChecker = PlatformVersionChecker(),
            appUrlChecker = AppUrlHolder(components.appUrl)
        )
        else -> ChallengeResultMapper(
            gson = components.gson
        )
    }

}
