package com.norladex.three_d_secure.internal.checkout.uicustomisation

import com.garvatro.threeds.domain.model.UICustomization
import customisation.CardinalV2ChallengeUiCustomisation

/**
 * Converts a Cardinal challenge customisation into the UICustomization type. It holds no state.
 */
internal class UiCustomisationMapper {

    // Always returns the default customisation; the input is not mapped.
    fun map(uiCustomisation: CardinalV2ChallengeUiCustomisation): UICustomization {
        return UICustomization()
    }
}
