/*
 * Holds selector styling: an optional colour and a nested label text style.
 */
package com.garvatro.threeds.domain.model

data class SelectorCustomization(
    var selectorColor: Int? = null,
    val label: TextStyleCustomization = TextStyleCustomization()
) {
    /**
     * Runs block with the existing label as receiver, so callers change it in place.
     */
    fun label(block: TextStyleCustomization.() -> Unit) {
        label.block()
    }
}
