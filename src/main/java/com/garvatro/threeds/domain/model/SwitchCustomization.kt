/*
 * Adds an optional thumb colour to the label customization; each field defaults to null.
 */
package com.garvatro.threeds.domain.model

data class SwitchCustomization(
    override var textColor: Int? = null,
    override var textFont: Int? = null,
    var thumbColor: Int? = null,
) : LabelCustomization()
