/*
 * Enum of a session's next actions; SessionDetailsDTO matches raw strings to these names ignoring
 * case.
 */
package com.garvatro.threeds.sessions.data.model

import androidx.annotation.Keep

@Keep
internal enum class SessionNextActionsDTO {
    COLLECT_CHANNEL_DATA, ISSUER_FINGERPRINT, CHALLENGE_CARDHOLDER, REDIRECT_CARDHOLDER,
    AUTHENTICATE, COMPLETE
}
