/*
 * Builds a challenge-UI UiCustomisation from a Cardinal v2 challenge customisation by handing each
 * optional section to its own component mapper. Toolbar, label and text box sections map
 * one-to-one, while the primary and secondary button sections are spread across several button
 * types. The Factory wires all five mappers from one Context, with separate mapper instances for
 * primary and secondary buttons.
 */
package com.norladex.three_d_secure.internal.cardinal.uicustomisation

import android.content.Context
import challengeui.ButtonType
import challengeui.UiCustomisation
import customisation.CardinalV2ChallengeUiCustomisation

class UiCustomisationMapper(
        private val toolbarCustomisationMapper: ToolbarCustomisationMapper,
        private val primaryButtonCustomisationMapper: ButtonCustomisationMapper,
        private val secondaryButtonCustomisationMapper: ButtonCustomisationMapper,
        private val labelCustomisationMapper: LabelCustomisationMapper,
        private val textBoxCustomisationMapper: TextBoxCustomisationMapper
) {

    /**
     * Each section is applied only when it is non-null, so a missing section leaves the
     * UiCustomisation's own setting for that component untouched.
     */
    fun map(v2ChallengeUiCustomisation: CardinalV2ChallengeUiCustomisation) = UiCustomisation().apply {
        v2ChallengeUiCustomisation.toolbarCustomisation?.let {
            setToolbarCustomization(toolbarCustomisationMapper.map(it))
        }
        v2ChallengeUiCustomisation.primaryButtonCustomisation?.let {
            // map runs again for every button type, so NEXT, CONTINUE, SUBMIT and PRIMARY each get
            // a separate ButtonCustomisation object built from the same input.
            setButtonCustomization(primaryButtonCustomisationMapper.map(it), ButtonType.NEXT)
            setButtonCustomization(primaryButtonCustomisationMapper.map(it), ButtonType.CONTINUE)
            setButtonCustomization(primaryButtonCustomisationMapper.map(it), ButtonType.SUBMIT)
            setButtonCustomization(primaryButtonCustomisationMapper.map(it), ButtonType.PRIMARY)
        }
        v2ChallengeUiCustomisation.secondaryButtonCustomisation?.let {
            // Secondary styling is applied to CANCEL, RESEND and SECONDARY.
            setButtonCustomization(secondaryButtonCustomisationMapper.map(it), ButtonType.CANCEL)
            setButtonCustomization(secondaryButtonCustomisationMapper.map(it), ButtonType.RESEND)
            setButtonCustomization(secondaryButtonCustomisationMapper.map(it), ButtonType.SECONDARY)
        }
        v2ChallengeUiCustomisation.labelCustomisation?.let {
            setLabelCustomization(labelCustomisationMapper.map(it))
        }
        v2ChallengeUiCustomisation.textBoxCustomisation?.let {
            setTextBoxCustomization(textBoxCustomisationMapper.map(it))
        }
    }

    companion object Factory {
        fun create(context: Context) = UiCustomisationMapper(
                ToolbarCustomisationMapper(context),
                ButtonCustomisationMapper(context),
                ButtonCustomisationMapper(context),
                LabelCustomisationMapper(context),
                TextBoxCustomisationMapper(context)
        )
    }
}
