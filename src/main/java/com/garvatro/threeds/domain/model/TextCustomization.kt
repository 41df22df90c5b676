/*
 * Adds an optional Int text value to the label customization; each field is nullable and mutable.
 */
package com.garvatro.threeds.domain.model

data class TextCustomization(
    override var textColor: Int? = null,
    override var textFont: Int? = null,
    var text: Int? = null
) : LabelCustomization()
