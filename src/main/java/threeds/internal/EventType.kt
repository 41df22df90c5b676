/*
 * Lists the kinds of event the SDK logs.
 */
package threeds.internal

import java.util.Locale

/** Types of the 3DS SDK's logged events. */
enum class EventType {
    AUTHENTICATION_COMPLETED,
    CLEANUP,
    CREQ_SENT,
    CRES_RECEIVED,
    DO_CHALLENGE,
    EXCEPTION,
    SDK_INITIALISED,
    SECURITY_CHECK,
    SECURITY_WARNING,
    THREEDS1_CHALLENGE_REQUESTED,
    THREEDS1_CHALLENGE_RESPONSE_RECEIVED,
    THREEDS_PROTOCOL_ERROR_RECEIVED,
    THREEDS_PROTOCOL_ERROR_SENT,
    TRANSACTION_CLOSED;

    /**
     * Returns the lowercase name, for example CREQ_SENT gives creq_sent. Locale.ROOT keeps the
     * result the same whatever the device locale is.
     */
    fun identifier(): String = name.lowercase(Locale.ROOT)
}
