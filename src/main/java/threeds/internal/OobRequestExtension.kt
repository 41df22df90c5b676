package threeds.internal

import com.garvatro.threeds.data.acs.OOBAppUrlIndicator
import com.garvatro.threeds.data.acs.OOBChallengeDataField
import messaging.AcsMessageExtensionBuilder

/**
 * The bridging message extension of the first challenge request: it tells the ACS whether the SDK
 * can open an OOB app by its URL.
 */
internal fun OOBAppUrlIndicator.oobRequestExtension(): AcsMessageExtension =
    AcsMessageExtensionBuilder().apply {
        addChallengeProperty(OOBChallengeDataField.APP_URL_INDICATOR, value)
    }.buildBridgingExtension()
