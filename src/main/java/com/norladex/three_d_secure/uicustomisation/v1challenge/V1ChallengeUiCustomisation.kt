/*
 * Holds the toolbar title and colours for the challenge screen. It is parcelable so it can be
 * passed as an Intent extra, and its equality is written by hand and based on its values.
 */
package com.norladex.three_d_secure.uicustomisation.v1challenge

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class V1ChallengeUiCustomisation(
        val toolbarTitle: kotlin.String,
        val toolbarTitleTextColor: Int,
        val toolbarBackgroundColor: Int
) : Parcelable {

    override fun hashCode(): kotlin.Int {
        // Combines the three fields with the usual multiply-by-31 scheme, so any two instances
        // that are equal under equals produce the same hash.
        var result = toolbarTitle.hashCode()
        result = 31 * result + toolbarTitleTextColor
        result = 31 * result + toolbarBackgroundColor
        return result
    }

    override fun toString(): kotlin.String {
        return "V1ChallengeUiCustomisation(toolbarTitle=$toolbarTitle, toolbarTitleTextColor=$toolbarTitleTextColor, toolbarBackgroundColor=$toolbarBackgroundColor)"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is V1ChallengeUiCustomisation) return false

        if (toolbarTitle != other.toolbarTitle) return false
        if (toolbarTitleTextColor != other.toolbarTitleTextColor) return false
        if (toolbarBackgroundColor != other.toolbarBackgroundColor) return false

        return true
    }
}
