/*
 * Header bar for the challenge screen, inflated from its layout and bound once in init. Its cancel
 * button forwards clicks to a function supplied by the caller. Its background, elevation, heading
 * and button can be restyled from a NavigationBarCustomization.
 */
package com.garvatro.threeds.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import callbacks.ViewCompatCallback
import com.garvatro.threeds.R
import com.garvatro.threeds.domain.model.NavigationBarCustomization
import styling.applyTextStyle
import styling.resolveColor
import threeds.internal.NavigationBarViews

class NavigationBar @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
) : ConstraintLayout(context, attr) {

    private val binding: NavigationBarViews

    init {
        LayoutInflater.from(context).inflate(R.layout.cko_challenge_navigation_bar, this)
        binding = NavigationBarViews.bind(this)

        ViewCompat.setAccessibilityDelegate(binding.ckoChallengeZoneHeaderButton, ViewCompatCallback(this, 7))
        // The button's spoken description is its label string in upper case.
        binding.ckoChallengeZoneHeaderButton.contentDescription = resources.getString(R.string.cko_challenge_navigation_bar_button_text).uppercase()
    }

    internal fun setOnCancelClickListener(function: () -> Unit) {
        // Replaces any earlier click listener; the function receives no view argument.
        binding.ckoChallengeZoneHeaderButton.setOnClickListener { function.invoke() }
    }

    internal fun applyCustomization(customization: NavigationBarCustomization?) {
        // A null customization leaves the current look untouched, and each field below is applied
        // only when it resolves to a value.
        if (customization == null) return
        resolveColor(customization.backgroundColor)?.let { setBackgroundColor(it.toInt()) }
        // panelElevation is used as a dimension resource id and resolved to pixels before
        // setElevation.
        customization.panelElevation?.toInt()?.let {
            resources.getDimension(it).let(this::setElevation)
        }
        binding.ckoChallengeZoneHeaderText.applyTextStyle(customization.headingStyleCustomization)
        binding.ckoChallengeZoneHeaderButton.applyTextStyle(customization.buttonStyleCustomization)
    }
}
