/*
 * Supplies a transaction's authentication request parameters as a standalone success result, and
 * logs them first as an INFO event. The logged fields are gathered into a map and passed through a
 * helper before logging. The value returned is the parameters object itself, not that map.
 */
package threeds.internal

import com.garvatro.eventlogger.domain.model.MonitoringLevel
import com.garvatro.threeds.standalone.api.DefaultTransaction
import com.garvatro.threeds.standalone.models.StandaloneResult
import com.garvatro.threedsobfuscation.Checkout3DSLogger
import com.facebook.imagepipeline.nativecode.b_2

internal class AuthRequestParamsProvider(
  private val transaction: DefaultTransaction
) : Function0<Any?> {

  override fun invoke(): Any? {
    transaction.run {
      with(authRequestParameters) {
        // Logging runs on every invocation, before the result is returned.
        Checkout3DSLogger.b.logEvent(
          LoggedEvent(
            level = MonitoringLevel.INFO,
            name = SdkEventName.GET_AUTHENTICATION_REQUEST_PARAMETERS,
            data = b_2.a(
              mapOf(
                "deviceData" to deviceData,
                "sdkTransactionID" to sdkTransactionId,
                "sdkAppID" to sdkAppId,
                "sdkReferenceNumber" to sdkReferenceNumber,
                "sdkEphemeralPublicKey" to sdkEphemeralPublicKey,
                "messageVersion" to messageVersion
              )
            )
          )
        )
      }
      return StandaloneResult.Success(transaction.authRequestParameters)
    }
  }
}
