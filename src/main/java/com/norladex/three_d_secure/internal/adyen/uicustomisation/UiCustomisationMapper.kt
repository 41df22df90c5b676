/*
 * Combines the part mappers to turn one Cardinal challenge UI customisation into a single Adyen
 * UiCustomization. map fills a fresh UiCustomization, hides its header, then walks the screen
 * sections in a fixed order: default select, challenge select, single select, multi select,
 * out-of-band, html. Each present section calls the toolbar and NEXT button setters again, so when
 * several sections are present the last one in that order makes the final call to each setter.
 * Factory builds every part mapper from one shared Context.
 */
package com.norladex.three_d_secure.internal.adyen.uicustomisation

import android.content.Context
import com.adyen.threeds2.customization.UiCustomization
import com.adyen.threeds2.customization.UiCustomization.ButtonType
import customisation.CardinalV2ChallengeUiCustomisation

internal class UiCustomisationMapper(
    private val toolbarCustomisationMapper: ToolbarCustomisationMapper,
    private val primaryButtonCustomisationMapper: ButtonCustomisationMapper,
    private val secondaryButtonCustomisationMapper: ButtonCustomisationMapper,
    private val labelCustomisationMapper: LabelCustomisationMapper,
    private val textBoxCustomisationMapper: TextBoxCustomisationMapper,
) {

    /**
     * A null section is skipped entirely, but a present section whose sub-style is null still
     * calls the setter, passing null. For example, with only singleSelect and html set,
     * setToolbarCustomization is called twice and the html toolbar is passed last.
     */
    fun map(v2ChallengeUiCustomisation: CardinalV2ChallengeUiCustomisation): UiCustomization =
        UiCustomization().apply {
            // The header is hidden for any input, even one where every section is null.
            setHeaderHidden(true)
            v2ChallengeUiCustomisation.defaultSelect?.let { defaultSelectCustomisation ->
                setToolbarCustomization(defaultSelectCustomisation.toolbarCustomisation?.let(toolbarCustomisationMapper::map))
                setButtonCustomization(
                    defaultSelectCustomisation.primaryButtonCustomisation?.let(primaryButtonCustomisationMapper::map),
                    ButtonType.NEXT,
                )
            }
            v2ChallengeUiCustomisation.challengeSelect?.let { challengeSelectCustomisation ->
                setToolbarCustomization(challengeSelectCustomisation.toolbarCustomisation?.let(toolbarCustomisationMapper::map))
                setButtonCustomization(
                    challengeSelectCustomisation.primaryButtonCustomisation?.let(primaryButtonCustomisationMapper::map),
                    ButtonType.NEXT,
                )
            }
            v2ChallengeUiCustomisation.singleSelect?.let { singleSelectCustomisation ->
                setToolbarCustomization(singleSelectCustomisation.toolbarCustomisation?.let(toolbarCustomisationMapper::map))
                setButtonCustomization(
                    singleSelectCustomisation.primaryButtonCustomisation?.let(primaryButtonCustomisationMapper::map),
                    ButtonType.NEXT,
                )
                // Label styles come from singleSelect, multiSelect, oob and html only, so with
                // multiSelect and oob both set the oob label is passed last.
                setLabelCustomization(singleSelectCustomisation.labelCustomisation?.let(labelCustomisationMapper::map))
            }
            v2ChallengeUiCustomisation.multiSelect?.let { multiSelectCustomisation ->
                setToolbarCustomization(multiSelectCustomisation.toolbarCustomisation?.let(toolbarCustomisationMapper::map))
                setButtonCustomization(
                    multiSelectCustomisation.primaryButtonCustomisation?.let(primaryButtonCustomisationMapper::map),
                    ButtonType.NEXT,
                )
                setLabelCustomization(multiSelectCustomisation.labelCustomisation?.let(labelCustomisationMapper::map))
            }
            v2ChallengeUiCustomisation.oob?.let { oobCustomisation ->
                setToolbarCustomization(oobCustomisation.toolbarCustomisation?.let(toolbarCustomisationMapper::map))
                setButtonCustomization(
                    oobCustomisation.primaryButtonCustomisation?.let(primaryButtonCustomisationMapper::map),
                    ButtonType.NEXT,
                )
                // OPTION buttons, set only in the oob and html sections, are mapped with the same
                // primary button mapper as NEXT.
                setButtonCustomization(oobCustomisation.optionButtonCustomisation?.let(primaryButtonCustomisationMapper::map), ButtonType.OPTION)
                setLabelCustomization(oobCustomisation.labelCustomisation?.let(labelCustomisationMapper::map))
            }
            v2ChallengeUiCustomisation.html?.let { htmlCustomisation ->
                setToolbarCustomization(htmlCustomisation.toolbarCustomisation?.let(toolbarCustomisationMapper::map))
                setButtonCustomization(
                    htmlCustomisation.primaryButtonCustomisation?.let(primaryButtonCustomisationMapper::map),
                    ButtonType.NEXT,
                )
                setButtonCustomization(htmlCustomisation.optionButtonCustomisation?.let(primaryButtonCustomisationMapper::map), ButtonType.OPTION)
                setLabelCustomization(htmlCustomisation.labelCustomisation?.let(labelCustomisationMapper::map))
                // Only html supplies a text box style, so setTextBoxCustomization runs only when
                // html is present.
                setTextBoxCustomization(htmlCustomisation.textBoxCustomisation?.let(textBoxCustomisationMapper::map))
            }
        }

    /**
     * create gives all five part mappers the same Context; the two button mappers are separate but
     * identically built instances.
     */
    companion object Factory {
        fun create(context: Context): UiCustomisationMapper = UiCustomisationMapper(
            ToolbarCustomisationMapper(context),
            ButtonCustomisationMapper(context),
            ButtonCustomisationMapper(context),
            LabelCustomisationMapper(context),
            TextBoxCustomisationMapper(context),
        )
    }
}
