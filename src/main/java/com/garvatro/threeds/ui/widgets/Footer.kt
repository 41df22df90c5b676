package com.garvatro.threeds.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.annotation.StyleRes
import com.garvatro.threeds.R
import core.CkoChallengeZoneFooterBinding
import extensions.hide
import extensions.show
import threeds.internal.ChallengeDataBase

/**
 * Challenge screen footer with two expandable info sections.
 *
 * Composes two [ExpandableInfoView] children, a "why" info block and an
 * expandable info block. Both can be independently collapsed by the user.
 * Data is populated by [setChallengeData].
 *
 * Integrators can customize the label and info text appearances through
 * [R.styleable.Cko_Widget_ThreeDS_Challenge_FooterStyle].
 */
internal class Footer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = R.style.Cko_Widget_ThreeDS_Challenge_FooterStyle,
) : FrameLayout(context, attrs) {

    internal val binding = CkoChallengeZoneFooterBinding.inflate(
        LayoutInflater.from(context), this, true
    )

    /**
     * Holds 0 until readStyleAttributes sets it from the style.
     */
    @StyleRes
    private var labelAppearance: Int = 0

    @StyleRes
    private var expandAppearance: Int = 0

    /**
     * Populates both information blocks with data from [challenge].
     *
     * Shows the "why" block only when signed content and the SDK ephemeral
     * public key are both non-blank; shows the expandable info block only when
     * both reference numbers are non-blank. Blocks with missing data are hidden.
     *
     * @param challenge The challenge data to show.
     */
    internal fun setChallengeData(challenge: ChallengeDataBase) {
        val acsSignedContent = challenge.acsSignedContent
        // Both values are needed; if either is null or blank, the whole block is hidden.
        if (acsSignedContent.isNullOrBlank() || challenge.sdkEphemeralPubKey.isNullOrBlank()) {
            binding.ckoChallengeWhyInfo.hide()
        } else {
            // The properties are read again. The check above has already excluded null for both.
            binding.ckoChallengeWhyInfo.labelText = challenge.acsSignedContent!!
            binding.ckoChallengeWhyInfo.infoText = challenge.sdkEphemeralPubKey!!
            binding.ckoChallengeWhyInfo.show()
        }

        if (challenge.acsReferenceNumber.isNullOrBlank() || challenge.sdkReferenceNumber.isNullOrBlank()) {
            binding.ckoChallengeExpandableInfo.hide()
        } else {
            binding.ckoChallengeExpandableInfo.labelText = challenge.acsReferenceNumber!!
            binding.ckoChallengeExpandableInfo.infoText = challenge.sdkReferenceNumber!!
            binding.ckoChallengeExpandableInfo.show()
        }
    }

    init {
        // Initializers and init blocks run in declaration order. This must stay below binding, or
        // binding is still null when the children are styled.
        readStyleAttributes(attrs, defStyleAttr, defStyleRes)
    }

    private fun readStyleAttributes(attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) {
        // Values set in XML override the style attribute, which overrides defStyleRes.
        val a = context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.Cko_Widget_ThreeDS_Challenge_FooterStyle,
            defStyleAttr,
            defStyleRes
        )
        // If the attribute is absent, the default footer label appearance is used.
        labelAppearance = a.getResourceId(
            R.styleable.Cko_Widget_ThreeDS_Challenge_FooterStyle_cko_labelTextAppearance,
            R.style.Cko_TextAppearance_ThreeDS_Challenge_FooterLabel
        )
        expandAppearance = a.getResourceId(
            R.styleable.Cko_Widget_ThreeDS_Challenge_FooterStyle_cko_expandTextAppearance,
            R.style.Cko_TextAppearance_ThreeDS_Challenge_FooterText,
        )
        // The TypedArray must not be used after recycle, so every value is read first.
        a.recycle()

        // 0 means no resource, so the children's layout appearance is left unchanged.
        if (labelAppearance != 0) {
            binding.ckoChallengeWhyInfo.setLabelAppearance(labelAppearance)
            binding.ckoChallengeExpandableInfo.setLabelAppearance(labelAppearance)
        }

        if (expandAppearance != 0) {
            binding.ckoChallengeWhyInfo.setExpandAppearance(expandAppearance)
            binding.ckoChallengeExpandableInfo.setExpandAppearance(expandAppearance)
        }
    }
}
