/*
 * Supplies the UiCustomisation for a challenge: get returns a newly constructed UiCustomisation
 * for any parameters, including null, and the Factory builds the mapper from a Context.
 */
package com.norladex.three_d_secure.internal.cardinal.uicustomisation

import android.content.Context
import ui.ChallengeParameters2
import challengeui.UiCustomisation

class UiCustomisationProvider(private val uiCustomisationMapper: UiCustomisationMapper) {

    fun get(challengeParameters: ChallengeParameters2?) = UiCustomisation()

    companion object Factory {
        fun create(context: Context) = UiCustomisationProvider(UiCustomisationMapper.create(context))
    }
}
