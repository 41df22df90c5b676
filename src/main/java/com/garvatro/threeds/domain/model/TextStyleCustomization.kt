package com.garvatro.threeds.domain.model

// Text color and font customization for a label.
data class TextStyleCustomization(
    override var textColor: Int? = null,
    override var textFont: Int? = null
) : LabelCustomization()
