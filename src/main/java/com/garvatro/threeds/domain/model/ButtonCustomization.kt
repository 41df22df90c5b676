/*
 * Pairs a background style with a label text style for a challenge screen button, and offers two
 * preset buttons built from library color and dimension resource ids. The background and label
 * functions hand the held objects to a caller's block, so a caller can change a preset's var
 * fields in place.
 */
package com.garvatro.threeds.domain.model

import com.garvatro.threeds.R

/**
 * Customizable button attributes for risk challenge view button
 *
 * @property buttonBackground background customization
 * @property label label text style
 */
data class ButtonCustomization(
    val buttonBackground: BackgroundCustomization,
    val label: TextStyleCustomization
) {
    /**
     * The block gets the held instance itself, so its changes stay in this ButtonCustomization.
     */
    fun background(block: (BackgroundCustomization) -> Unit) {
        block(buttonBackground)
    }

    fun label(block: (TextStyleCustomization) -> Unit) {
        block(label)
    }

    companion object {
        /**
         * Each call builds new objects, so changing one result leaves later presets untouched;
         * elevation stays null.
         */
        fun actionButton(): ButtonCustomization {
            return ButtonCustomization(
                BackgroundCustomization(
                    backgroundColor = R.color.cko_challenge_action_button_background_color,
                    cornerRadius = R.dimen.cko_challenge_action_button_corner_radius,
                    borderColor = R.color.cko_challenge_action_button_border_color,
                    borderWidth = R.dimen.cko_challenge_action_button_border_width,
                ),
                TextStyleCustomization()
            )
        }

        /**
         * Same shape as actionButton, but with the alternative button resources.
         */
        fun alternateButton(): ButtonCustomization {
            return ButtonCustomization(
                BackgroundCustomization(
                    backgroundColor = R.color.cko_challenge_alternative_button_background_color,
                    cornerRadius = R.dimen.cko_challenge_alternative_button_corner_radius,
                    borderColor = R.color.cko_challenge_alternative_button_border_color,
                    borderWidth = R.dimen.cko_challenge_alternative_button_border_width,
                ),
                TextStyleCustomization()
            )
        }
    }
}
