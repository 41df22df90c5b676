package threeds.internal

import com.garvatro.threeds.data.acs.AcsYesNoIndicator

/** A whitelisting answer as the CReq carries it: true YES, false NO, and null leaves it out. */
internal fun Boolean?.mapToYesNoIndicator(): AcsYesNoIndicator? = when (this) {
    true -> AcsYesNoIndicator.YES
    false -> AcsYesNoIndicator.NO
    null -> null
}
