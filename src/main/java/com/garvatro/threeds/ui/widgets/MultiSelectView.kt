/*
 * Shows a vertical list of check boxes, one per entry in values, and keeps selectedValues in step
 * with what is ticked. Assigning values resizes the child list, reuses existing boxes by
 * relabelling them and prunes selections that are no longer present. Assigning selectedValues
 * ticks the matching boxes, and ticking a box by hand adds or removes its entry through the check
 * listener. Each box carries its SelectionData in its tag, which both directions use to map a view
 * to its entry. The selection is kept across state saving through ListSavedState.
 */
package com.garvatro.threeds.ui.widgets

import android.content.Context
import android.content.res.ColorStateList
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.LinearLayout
import androidx.annotation.StyleRes
import androidx.core.view.children
import androidx.core.widget.CompoundButtonCompat
import com.garvatro.threeds.R
import com.garvatro.threedsobfuscation.ListSavedState
import com.garvatro.threedsobfuscation.SelectionData
import kotlin.math.abs

internal class MultiSelectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    defStyleRes: Int = R.style.Cko_Widget_ThreeDS_EntrySelectView
) : LinearLayout(context, attrs) {

    /**
     * Created on first use, when addCheckBox inflates a box.
     */
    private val inflater by lazy { LayoutInflater.from(context) }

    @StyleRes
    private var textAppearance: Int = 0

    private var buttonTint: ColorStateList? = null

    /**
     * The setter ticks boxes first, which fires updateSelection against the list still stored. The
     * field is then replaced by a mutable copy, so later ticks never change the caller's list.
     */
    internal var selectedValues: MutableList<SelectionData> = mutableListOf()
        set(value) {
            updateCheckStates(value)
            field = value.toMutableList()
        }

    /**
     * Each assignment runs updateChildren, which also re-applies any existing selection to the
     * relabelled boxes.
     */
    internal var values: List<SelectionData> = emptyList()
        set(value) {
            field = value
            updateChildren()
        }

    init {
        orientation = VERTICAL
        applyStyleAttributes(attrs, defStyle, defStyleRes)
    }

    @Suppress("DEPRECATION")
    private fun applyStyleAttributes(
        attrs: AttributeSet?,
        defStyle: Int,
        defStyleRes: Int,
    ) {
        // Values come from the XML attributes first, then defStyle, then defStyleRes. The typed
        // array is recycled once both values are read.
        context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.Cko_Widget_ThreeDS_EntrySelectView,
            defStyle,
            defStyleRes,
        ).apply {
            // Falls back to the EntrySelectLabel text appearance when no label appearance is
            // given.
            textAppearance = getResourceId(
                R.styleable.Cko_Widget_ThreeDS_EntrySelectView_cko_labelTextAppearance,
                R.style.Cko_TextAppearance_ThreeDS_Challenge_EntrySelectLabel,
            )
            // buttonTint stays null unless the attribute is present, so boxes keep their default
            // tint.
            if (hasValue(R.styleable.Cko_Widget_ThreeDS_EntrySelectView_buttonTint)) {
                buttonTint = getColorStateList(R.styleable.Cko_Widget_ThreeDS_EntrySelectView_buttonTint)
            }
            recycle()
        }
    }

    private fun updateChildren() {
        // Example: 3 values and 5 children gives -2, which removes the children at indexes 3 and
        // 4. 5 values and 2 children gives 3, which adds three boxes.
        val childChange = values.size - childCount
        if (childChange < 0) {
            removeViews(values.size, abs(childChange))
        } else if (childChange > 0) {
            repeat(abs(childChange)) { addCheckBox() }
        }

        // Boxes are matched to values by position, so a reused box takes the entry at its index.
        // Any child that is not a CheckBox is an error.
        children.forEachIndexed { i, view ->
            (view as? CheckBox)?.apply {
                val value = values[i]
                tag = value
                text = value.value
                contentDescription = value.value.uppercase()
            } ?: throw IllegalStateException("Child view at index $i was not a CheckBox")
        }

        // Example: selected [B, X] with new values [A, B, C] becomes [B], ordered as in values.
        // Reassigning through the setter re-ticks the boxes.
        if (selectedValues.isNotEmpty()) {
            selectedValues = values.filterTo(mutableListOf()) { selectedValues.contains(it) }
        }
    }

    /**
     * Sets each box's checked state from whether its tag is in selections; each change runs
     * updateSelection through the check listener.
     */
    private fun updateCheckStates(selections: List<SelectionData>) {
        children.forEachIndexed { i, view ->
            val value = view.tag
            val checkBox = view as? CheckBox ?: throw IllegalStateException("Child view at index %$i is not a CheckBox")
            when (value) {
                is SelectionData -> checkBox.isChecked = selections.contains(value)
                else -> throw IllegalStateException("CheckBox at %$i did not a contain SelectionData")
            }
        }
    }

    /**
     * Stores the current selection list next to the superclass state.
     */
    override fun onSaveInstanceState(): Parcelable = ListSavedState(
        super.onSaveInstanceState()
    ).also { savedState -> savedState.selections = selectedValues }

    override fun onRestoreInstanceState(state: Parcelable?) {
        when (state) {
            is ListSavedState -> {
                super.onRestoreInstanceState(state.superState)
                // Goes through the setter so the boxes are ticked to match the restored list.
                selectedValues = state.selections.toMutableList()
            }
            else -> super.onRestoreInstanceState(state)
        }
    }

    private fun addCheckBox() {
        // Inflated without attaching, styled, then appended, so child order stays aligned with the
        // indexes of values.
        inflater
            .inflate(R.layout.cko_multi_select_checkbox_item, this, false)
            .let { it as CheckBox }.apply {
                // A value of 0 means no text appearance was resolved, so the layout's own style is
                // kept.
                textAppearance.takeIf { it != 0 }?.let { setTextAppearance(it) }
                buttonTint?.let { CompoundButtonCompat.setButtonTintList(this, it) }
                setOnCheckedChangeListener { button, isChecked ->
                    updateSelection(button, isChecked)
                }
                addView(this)
            }
    }

    private fun updateSelection(button: CompoundButton, isChecked: Boolean) {
        when (val value = button.tag) {
            is SelectionData -> {
                if (isChecked) {
                    // The contains check keeps an entry from being listed twice when a box is
                    // re-checked while already selected.
                    if (!selectedValues.contains(value)) {
                        selectedValues.add(value)
                    }
                } else {
                    selectedValues.remove(value)
                }
            }
            else -> throw IllegalStateException("CheckBox did not a contain SelectionData")
        }
    }
}
