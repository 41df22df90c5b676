package com.garvatro.threeds.domain.model

/**
 * Styling of the challenge screen, one customization per element; every element starts from its
 * default style.
 */
data class UICustomization(
    val navigationBarCustomization: NavigationBarCustomization = NavigationBarCustomization(),
    val informationHeaderStyleCustomization: LabelCustomization = TextStyleCustomization(),
    val informationTextStyleCustomization: LabelCustomization = TextStyleCustomization(),
    val entryLabelStyleCustomization: LabelCustomization = TextStyleCustomization(),
    val whitelistLabelStyleCustomization: LabelCustomization = TextStyleCustomization(),
    val actionButtonStyleCustomization: ButtonCustomization = ButtonCustomization.actionButton(),
    val alternativeButtonStyleCustomization: ButtonCustomization = ButtonCustomization.alternateButton(),
    val entryBoxStyleCustomization: EditTextCustomization = EditTextCustomization.default(),
    val entrySelectorStyleCustomization: SelectorCustomization = SelectorCustomization(),
    val footerCustomization: FooterCustomization = FooterCustomization()
)
