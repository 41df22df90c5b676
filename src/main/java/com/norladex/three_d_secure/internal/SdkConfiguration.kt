/*
 * Bundles environment, logging flag and optional challenge UI customisation, which defaults to
 * null when omitted.
 */
package com.norladex.three_d_secure.internal

import threeds.EnvironmentType
import ui.ChallengeParameters2

internal data class SdkConfiguration (
    val environmentType: EnvironmentType,
    val isLoggingEnabled: Boolean,
    val uiCustomisation: ChallengeParameters2? = null
)
