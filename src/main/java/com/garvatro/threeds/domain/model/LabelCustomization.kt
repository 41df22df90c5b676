package com.garvatro.threeds.domain.model

import androidx.annotation.ColorInt

sealed class LabelCustomization {
    /**
     * Set the textColor for the widget to a valid android color ID.
     */
    @get:ColorInt
    abstract var textColor: Int?

    /**
     * Set the textFont to a valid Android typeface
     *
     * Examples:
     * [Typeface.DEFAULT.hashCode()]
     * [Typeface.DEFAULT_BOLD.hashCode()]
     * [Typeface.MONOSPACE.hashCode()]
     * [Typeface.SANS_SERIF.hashCode()]
     * [Typeface.SERIF.hashCode()]
     */
    abstract var textFont: Int?
}
