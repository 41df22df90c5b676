/*
 * Holds navigation bar styling, where button and heading run a configuration block on the held
 * text customizations.
 */
package com.garvatro.threeds.domain.model

data class NavigationBarCustomization(
    var backgroundColor: Int? = null,
    var panelElevation: Int? = null,
    val headingStyleCustomization: TextCustomization = TextCustomization(),
    val buttonStyleCustomization: TextCustomization = TextCustomization()
) {
    /**
     * The block changes the stored instance in place.
     */
    fun button(block: TextCustomization.() -> Unit) = block(buttonStyleCustomization)
    fun heading(block: TextCustomization.() -> Unit) = block(headingStyleCustomization)
}
