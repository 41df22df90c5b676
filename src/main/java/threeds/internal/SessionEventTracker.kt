/*
 * Sends session lifecycle events to one logger tagged for the Android sessions SDK. A session
 * start can attach the SDK transaction ID as metadata and then logs the session ID. A session
 * result puts identifier fields into logger metadata and logs the remaining details as an event,
 * at ERROR level for server errors and INFO otherwise. Errors are logged as message events with
 * the error code as metadata and the error described after the caller's message.
 */
package threeds.internal

import androidx.work.j0_2
import ares.parseAppUrlInd
import com.garvatro.eventlogger.CheckoutEventLogger
import com.garvatro.eventlogger.domain.model.MessageEvent
import com.garvatro.eventlogger.domain.model.MonitoringLevel
import com.garvatro.threeds.sessions.data.model.SessionDetailsDTO
import com.garvatro.threeds.sessions.data.network.SessionsResponse
import com.garvatro.threeds.sessions.domain.model.ChannelData
import com.garvatro.threeds.sessions.domain.model.SessionError
import com.facebook.react.uimanager.i0_2

internal object SessionEventTracker {

  /**
   * All three methods use this one instance, so metadata set in one call is added to the same
   * logger that later calls log through.
   */
  val logger = CheckoutEventLogger("sessions-android-sdk")

  fun logSessionStart(eventType: SdkEventType, sessionId: String, data: ChannelData?) {
    // The transaction ID is added only when both the channel data and its ID are present, but the
    // start event is logged in every case.
    data?.sdkTransactionId?.let {
      logger.addMetadata("sdkTransID", it.toString())
    }
    logger.logEvent(
      SdkEvent(
        level = MonitoringLevel.INFO,
        sdkEventType = eventType,
        metadata = mapOf(
          "sessionID" to sessionId
        )
      )
    )
  }

  fun logSessionResult(
    eventType: SdkEventType,
    sessionResult: SessionsResponse
  ) {
    // Only success and server-error responses produce data. Any other response type maps to null,
    // so nothing is logged for it.
    val data = when (sessionResult) {
      is SuccessResponse -> ((sessionResult.body as? SessionDetailsDTO)?.run {
          // Identifier fields go into logger metadata one pair at a time rather than into the
          // event map that is built next.
          i0_2.b(
            mapOf(
              "sessionID" to n(),
              "threeDSServerTransID" to q(),
              "dsTransID" to c()?.b(),
              "acsTransID" to a()?.f(),
              "acsReferenceNumber" to a()?.d(),
            )
          ).forEach { (key, value) ->
            logger.addMetadata(key, value)
          }
          i0_2.b(
            mapOf(
              "messageVersion" to j(),
              "scheme" to m(),
              "nextActions" to g(),
              "status" to o(),
              "statusReason" to p(),
              "transStatus" to k(),
              "flowType" to e(),
              "transStatusReason" to l(),
              "acs" to a()?.let {
                i0_2.b(
                  mapOf(
                    "authenticationType" to it.b(),
                    "authenticationMethod" to it.a(),
                    "challengeCancelReason" to it.c(),
                    "interface" to it.g(),
                    "uiTemplate" to it.h(),
                  )
                )
              },
              "acsURL" to f()?.a(),
              "termURL" to f()?.b(),
              "pareqAvailable" to !i().isNullOrEmpty(),
              "encodedAres" to d(),
              "threeDSRequestorAppURLInd" to d()?.parseAppUrlInd(),
            )
          )
        } ?: emptyMap()).toMutableMap()
        .apply {
          put("httpStatusCode", (sessionResult as SuccessResponse).code)
        }
      is ServerError -> {
        // A server error logs its status code plus the error body's fields. An empty error-code
        // list is replaced by null.
        i0_2.b(
          mapOf(
            "httpStatusCode" to sessionResult.code,
            "serverError" to sessionResult.body?.run {
              i0_2.b(
                mapOf(
                  "requestID" to c(),
                  "errorType" to b(),
                  "errorCodes" to a()
                    ?.takeIf { it.isNotEmpty() },
                )
              )
            }
          )
        )
      }
      else -> null
    }
    data?.let {
      logger.logEvent(
        SdkEvent(
          level = (sessionResult as? ServerError)?.let { MonitoringLevel.ERROR } ?: MonitoringLevel.INFO,
          sdkEventType = eventType,
          metadata = it
        )
      )
    }
  }
  fun logSessionError(
    eventName: String,
    message: String,
    level: MonitoringLevel,
    e: SessionError?
  ) {
    var modifiedMessage = message
    // Only a SessionError supplies an errorCode entry. A null error gives empty metadata and
    // leaves the message unchanged.
    val metadata = (e as? SessionError)?.let { sessionError -> mapOf("errorCode" to sessionError.sdkErrorCode) } ?: mapOf()
    e?.let { exception ->
      val builder = StringBuilder(modifiedMessage)
      // The builder starts from the caller's message, so anything the helper writes comes after
      // it.
      j0_2.c(exception, builder)
      modifiedMessage = builder.toString()
    }
    val event = MessageEvent(
      level = level,
      name = eventName,
      message = modifiedMessage,
      exception = e,
      metadata = metadata,
    )
    logger.logEvent(event)
  }
}
