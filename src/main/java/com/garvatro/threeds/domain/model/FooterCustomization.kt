package com.garvatro.threeds.domain.model

data class FooterCustomization(

    var expandIndicatorColor: Int? = null,

    /**
     * Style of the labels shown in the footer.
     */
    val labelStyleCustomization: TextStyleCustomization = TextStyleCustomization(),

    /**
     * Style of the text shown in the footer.
     */
    val textStyleCustomization: TextStyleCustomization = TextStyleCustomization(),
) {

    /**
     * Edits the existing label style in place; no new FooterCustomization is created.
     */
    fun label(block: TextStyleCustomization.() -> Unit) = block(labelStyleCustomization)

    fun text(block: TextStyleCustomization.() -> Unit) = block(textStyleCustomization)
}
