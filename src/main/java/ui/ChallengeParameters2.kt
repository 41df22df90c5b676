package ui

import com.norladex.three_d_secure.uicustomisation.v1challenge.V1ChallengeUiCustomisation
import customisation.CardinalV2ChallengeUiCustomisation

/**
 * The look of the challenge screens: the 3-D Secure 1 redirect screen and the providers' 3-D
 * Secure 2 screens.
 */
class ChallengeParameters2(
    val v1ChallengeSettings: V1ChallengeUiCustomisation? = null,
    val v2ChallengeSettings: CardinalV2ChallengeUiCustomisation? = null
)
