package com.norladex.three_d_secure.internal.cardinal.uicustomisation

import android.content.Context
import challenge.ChallengeParameters
import challengeui.UiCustomisation

class UiCustomisationProvider(private val uiCustomisationMapper: UiCustomisationMapper) {

    /**
     * Builds a new UiCustomisation on every call. A null challengeParameters is accepted.
     */
    fun get(challengeParameters: ChallengeParameters?) = UiCustomisation()

    companion object Factory {
        fun create(context: Context) = UiCustomisationProvider(UiCustomisationMapper.create(context))
    }
}
