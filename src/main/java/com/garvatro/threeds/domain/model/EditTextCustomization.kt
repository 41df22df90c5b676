/*
 * Pairs the text style and the background of a challenge entry box. input and background run a
 * configuration block with the held instance as receiver, and default fills the background with
 * colour and dimension resource ids.
 */
package com.garvatro.threeds.domain.model

import com.garvatro.threeds.R

data class EditTextCustomization(
    val input: TextStyleCustomization,
    val editTextBackground: BackgroundCustomization,
) {

    fun input(block: TextStyleCustomization.() -> Unit) = block(input)

    fun background(block: BackgroundCustomization.() -> Unit) = block(editTextBackground)

    companion object {

        // Each call creates new instances, so changing one default never affects another.
        fun default() = EditTextCustomization(
            input = TextStyleCustomization(),
            editTextBackground = BackgroundCustomization(
                backgroundColor = R.color.cko_challenge_entry_box_background_color,
                cornerRadius = R.dimen.cko_challenge_entry_box_corner_radius,
                borderColor = R.color.cko_challenge_entry_box_border_color,
                borderWidth = R.dimen.cko_challenge_entry_box_border_width,
            )
        )
    }
}
