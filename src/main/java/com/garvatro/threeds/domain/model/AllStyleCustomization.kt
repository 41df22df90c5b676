/*
 * Holds optional text color, text font and tint integers, each mutable and null by default.
 */
package com.garvatro.threeds.domain.model

data class AllStyleCustomization(
    var textColor: Int? = null,
    var textFont: Int? = null,
    var tint: Int? = null
)
