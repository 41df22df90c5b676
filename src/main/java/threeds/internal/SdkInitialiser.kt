/*
 * Runs SDK start-up in three stages. It logs an SDK_INITIALISED event with the locale, the mapped
 * UI customisation and the app URL. It then validates the SDK app ID and generates the ephemeral
 * key, and finally logs a security check with the challenge config's warnings. Failures in the
 * middle stage are logged at ERROR level and swallowed, so initialise returns normally.
 */
package threeds.internal

import app.checkout.style.UiCustomizationMapper
import com.garvatro.eventlogger.CheckoutEventLoggerExtensions
import com.garvatro.eventlogger.domain.model.MonitoringLevel
import com.garvatro.threedsobfuscation.Checkout3DSLogger
import com.facebook.imagepipeline.nativecode.b_2
import core.VoidCallback
import java.util.UUID
import kotlinx.coroutines.CoroutineScope

internal class SdkInitialiser(
    private val serviceComponents: ServiceComponents,
) {
    suspend fun initialise(scope: CoroutineScope) {
        CheckoutEventLoggerExtensions.log(scope) {
            Checkout3DSLogger.logger.logEvent(
                LoggedEvent(
                    MonitoringLevel.INFO,
                    EventType.SDK_INITIALISED,
                    b_2.a(
                        mapOf(
                            Pair("locale", serviceComponents.locale.toString()),
                            Pair(
                                "uiCustomization",
                                UiCustomizationMapper(serviceComponents.appContext, 1)
                                    .uiCustomizationMap(
                                        customization = serviceComponents.uiCustomization,
                                    ),
                            ),
                            Pair("appURL", serviceComponents.appUrl.toString()),
                        ),
                    ),
                ),
            )
        }

        try {
            try {
                // A stored app ID must parse as a UUID, otherwise error 4002 is thrown; a null ID
                // skips the check, and the parsed value is discarded.
                serviceComponents.applicationInfo.readSdkAppId()?.let {
                    UUID.fromString(it)
                }
            } catch (error: Exception) {
                throw SdkErrorException(InternalError4002.INSTANCE, error)
            }

            // Failure here maps to 4003; because the app ID check runs first, an invalid ID means
            // no key is generated.
            try {
                serviceComponents.responseParser.generateEphemeralKey()
            } catch (error: Exception) {
                throw SdkErrorException(InternalSdkError4003.INSTANCE, error)
            }
        } catch (error: Exception) {
            // Both wrapped errors end here and are only logged, not rethrown.
            Checkout3DSLogger.logMessage(
                "Sdk initialisation failed",
                MonitoringLevel.ERROR,
                error,
            )
        }

        // Runs whether or not the checks above succeeded.
        CheckoutEventLoggerExtensions.log(scope) {
            Checkout3DSLogger.logSecurityCheck(
                VoidCallback.SDK_INITIALISED,
                serviceComponents.challengeConfig.collectWarnings(),
            )
        }
    }
}
