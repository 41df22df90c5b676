/*
 * Supplies the Adyen UiCustomization for a challenge: it reads the v2 challenge settings from the
 * parameters and hands them to UiCustomisationMapper, which the Factory builds from a Context.
 */
package com.norladex.three_d_secure.internal.adyen.uicustomisation

import android.content.Context
import com.adyen.threeds2.customization.UiCustomization
import ui.ChallengeParameters2
import customisation.CardinalV2ChallengeUiCustomisation

/**
 * Map the client-provided UI specification pattern to the Adyen implementation.
 */
internal class UiCustomisationProvider(private val uiCustomisationMapper: UiCustomisationMapper) {
    /**
     * A null parameter object or null v2 settings both yield a default UiCustomization, so the
     * result is never null.
     */
    fun get(challengeParameters: ChallengeParameters2?): UiCustomization {
        val v2ChallengeSettings: CardinalV2ChallengeUiCustomisation? = challengeParameters?.v2ChallengeSettings
        return v2ChallengeSettings?.let(uiCustomisationMapper::map) ?: UiCustomization()
    }

    companion object Factory {
        fun create(context: Context) = UiCustomisationProvider(UiCustomisationMapper.create(context))
    }
}
