package com.garvatro.threeds.ui.widgets

import android.content.Context
import android.content.res.ColorStateList
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.widget.FrameLayout
import androidx.annotation.StyleRes
import androidx.annotation.VisibleForTesting
import androidx.core.view.isVisible
import com.garvatro.threeds.domain.model.FooterCustomization
import core.CkoExpandableInfoViewBinding
import styling.applyTextStyle
import styling.resolveColor

/**
 * A tappable row that toggles the visibility of supplementary information.
 *
 * Renders a label with a checkable expand indicator; tapping the row reveals
 * or hides the info text below it.
 */
class ExpandableInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    @VisibleForTesting
    internal val binding =
        CkoExpandableInfoViewBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * The label that describes this info block.
     */
    internal var labelText: String?
        get() = binding.expandableInfoLabel.text?.toString()
        set(value) {
            binding.expandableInfoLabel.text = value
        }

    /**
     * The informational text displayed below the label when expanded.
     *
     * Setting this has no visual effect until the view is expanded via
     * [setExpanded] or user interaction.
     */
    internal var infoText: String?
        get() = binding.expandableInfoText.text?.toString()
        set(value) {
            binding.expandableInfoText.text = value
        }

    init {
        // Only the AUTO default is replaced, so a value set in XML is kept. The whole row is then
        // announced as a single element.
        if (importantForAccessibility == View.IMPORTANT_FOR_ACCESSIBILITY_AUTO) {
            importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
        }
        isFocusable = true
        isClickable = true

        // A parent's save pass includes this view, but not its children. Several instances inflate
        // the same child IDs and would otherwise overwrite each other's saved state.
        isSaveFromParentEnabled = true
        // The label's checked state is saved only through this view's own bundle, never under the
        // label's shared ID.
        binding.expandableInfoLabel.isSaveEnabled = false

        // The label's checked state is the single record of expanded/collapsed. A tap flips it.
        setOnClickListener { setExpanded(!binding.expandableInfoLabel.isChecked) }
        // Syncs the info text to the label's checked state from the layout and announces it once.
        updateInfoVisibility()
    }

    /**
     * Applies the label and info text styles and the expand-indicator tint from
     * [footerCustomization]. Parts that are absent are skipped.
     *
     * @param footerCustomization The footer style to apply.
     */
    internal fun applyCustomization(footerCustomization: FooterCustomization) {
        footerCustomization.labelStyleCustomization?.let { binding.expandableInfoLabel.applyTextStyle(it) }
        footerCustomization.textStyleCustomization?.let { binding.expandableInfoText.applyTextStyle(it) }
        // Only a non-null color replaces the tint. A null result keeps the current one.
        resolveColor(footerCustomization.expandIndicatorColor)?.let { indicatorTintColor ->
            binding.expandableInfoLabel.checkMarkTintList = ColorStateList.valueOf(indicatorTintColor)
        }
    }

    /**
     * Expands or collapses the view. Passing `true` reveals the info text
     * below the label; passing `false` collapses it.
     */
    internal fun setExpanded(expanded: Boolean) {
        // Unchanged state is ignored, so repeated calls send no extra accessibility events.
        if (binding.expandableInfoLabel.isChecked != expanded) {
            binding.expandableInfoLabel.isChecked = expanded
            updateInfoVisibility()
        }
    }

    private fun updateInfoVisibility() {
        binding.expandableInfoText.isVisible = binding.expandableInfoLabel.isChecked
        // Sent on every change, including the first sync from init.
        sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED)
    }

    override fun onSaveInstanceState(): Parcelable? = Bundle().apply {
        // These keys must match the ones read in onRestoreInstanceState.
        putParcelable("superState", super.onSaveInstanceState())
        putBoolean("isExpanded", binding.expandableInfoLabel.isChecked)
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        if (state is Bundle) {
            super.onRestoreInstanceState(
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    state.getParcelable("superState", Parcelable::class.java)
                } else {
                    @Suppress("DEPRECATION")
                    state.getParcelable<Parcelable>("superState")
                }
            )
            // A missing key restores as collapsed.
            setExpanded(state.getBoolean("isExpanded", false))
        } else {
            // A non-Bundle state goes to the superclass unchanged.
            super.onRestoreInstanceState(state)
        }
    }

    /**
     * Children's state is neither saved nor restored here, only this view's own.
     */
    override fun dispatchSaveInstanceState(container: SparseArray<Parcelable>) =
        dispatchFreezeSelfOnly(container)

    override fun dispatchRestoreInstanceState(container: SparseArray<Parcelable>) =
        dispatchThawSelfOnly(container)

    override fun getAccessibilityClassName(): CharSequence =
        ExpandableInfoView::class.java.name

    /**
     * Applies the given text appearance style to the label.
     *
     * @param labelAppearance Resource ID of a `TextAppearance.*` style.
     */
    internal fun setLabelAppearance(@StyleRes labelAppearance: Int) =
        binding.expandableInfoLabel.setTextAppearance(labelAppearance)

    /**
     * Applies the given text appearance style to the info text.
     *
     * @param expandAppearance Resource ID of a `TextAppearance.*` style.
     */
    internal fun setExpandAppearance(@StyleRes expandAppearance: Int) =
        binding.expandableInfoText.setTextAppearance(expandAppearance)
}
