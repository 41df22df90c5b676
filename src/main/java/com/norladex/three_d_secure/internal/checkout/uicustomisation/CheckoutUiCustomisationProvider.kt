/*
 * Supplies the UICustomization for a challenge screen; the factory builds the provider around a
 * fresh UiCustomisationMapper, which get does not consult.
 */
package com.norladex.three_d_secure.internal.checkout.uicustomisation

import android.content.Context
import com.garvatro.threeds.domain.model.UICustomization
import ui.ChallengeParameters2

internal class CheckoutUiCustomisationProvider(private val uiCustomisationMapper: UiCustomisationMapper) {

    companion object Factory {

        /**
         * Takes a Context, but builds the provider from a new mapper alone.
         */
        fun create(context: Context): CheckoutUiCustomisationProvider {
            return CheckoutUiCustomisationProvider(
                uiCustomisationMapper = UiCustomisationMapper()
            )
        }
    }

    // Always returns the default customisation; the parameters are not mapped.
    fun get(challengeParameters: ChallengeParameters2?): UICustomization {
        return UICustomization()
    }
}
