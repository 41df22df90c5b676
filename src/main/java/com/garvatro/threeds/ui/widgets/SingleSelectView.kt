/*
 * Radio-button list for picking one SelectionData from values, with selectedValue holding the
 * picked entry. Assigning values resizes and relabels the buttons, then re-matches the selection
 * against the new list. Assigning selectedValue checks the button whose tag equals it, or clears
 * the group if none matches. User taps arrive in onRadioChecked, which maps the checked view id
 * back to its tag and assigns selectedValue. ignoreCheckChange keeps that programmatic check from
 * looping back through the listener. The choice is kept across state saving through
 * SingleSelectSavedState.
 */
package com.garvatro.threeds.ui.widgets

import android.content.Context
import android.content.res.ColorStateList
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.annotation.StyleRes
import androidx.core.view.children
import androidx.core.widget.CompoundButtonCompat
import com.garvatro.threeds.R
import com.garvatro.threedsobfuscation.SelectionData
import com.garvatro.threedsobfuscation.SingleSelectSavedState
import kotlin.math.abs

internal class SingleSelectView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    defStyleRes: Int = R.style.Cko_Widget_ThreeDS_EntrySelectView,
) : RadioGroup(context, attrs) {

    private val inflater by lazy { LayoutInflater.from(context) }

    @StyleRes
    private var textAppearance: Int = 0

    private var buttonTint: ColorStateList? = null

    // Set while the selection is checked programmatically so the check listener ignores it
    private var ignoreCheckChange = false

    internal var values: List<SelectionData> = emptyList()
        set(value) {
            field = value
            updateChildren()
        }

    internal var selectedValue: SelectionData? = null
        set(value) {
            // Finds the first button whose tag equals value, giving -1 when there is no match or
            // value is null. check(-1) clears the group.
            val newId = children
                .find {
                    (it.tag as? SelectionData ?: throw IllegalStateException("RadioButton did not contain SelectionData")) == value
                }?.id ?: -1
            // The flag is raised only around check, so onRadioChecked skips the change this setter
            // causes.
            ignoreCheckChange = true
            check(newId)
            ignoreCheckChange = false
            field = value
        }

    init {
        // The listener is registered after the style is read, so later checks, by user or code,
        // reach onRadioChecked.
        applyStyleAttributes(attrs, defStyle, defStyleRes)
        setOnCheckedChangeListener(::onRadioChecked)
    }

    @Suppress("DEPRECATION")
    private fun applyStyleAttributes(
        attrs: AttributeSet?,
        defStyle: Int,
        defStyleRes: Int,
    ) {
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
            if (hasValue(R.styleable.Cko_Widget_ThreeDS_EntrySelectView_buttonTint)) {
                buttonTint = getColorStateList(R.styleable.Cko_Widget_ThreeDS_EntrySelectView_buttonTint)
            }
            recycle()
        }
    }

    override fun onSaveInstanceState(): Parcelable = SingleSelectSavedState(super.onSaveInstanceState()).also {
        it.selectedValue = selectedValue
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        when (state) {
            is SingleSelectSavedState -> {
                super.onRestoreInstanceState(state.superState)
                // Goes through the setter so the matching button is checked. Without buttons the
                // value is still stored and re-matched when values is next assigned.
                selectedValue = state.selectedValue
            }
            else -> super.onRestoreInstanceState(state)
        }
    }

    private fun onRadioChecked(group: RadioGroup, id: Int) {
        // A cleared group reports id -1, for which findViewById returns null, so selectedValue
        // becomes null.
        if (!ignoreCheckChange) {
            selectedValue = findViewById<View?>(id)?.let {
                (it.tag as? SelectionData) ?: throw IllegalStateException("RadioButton did not contain SelectionData")
            }
        }
    }

    private fun updateChildren() {
        // Example: 2 values and 4 children gives -2, which removes the children at indexes 2 and
        // 3. 4 values and 1 child adds three buttons.
        val childChange = values.size - childCount
        if (childChange < 0) {
            removeViews(values.size, abs(childChange))
        } else if (childChange > 0) {
            repeat(abs(childChange)) {
                // Each new button is inflated detached, given the resolved appearance and tint,
                // then appended in order.
                inflater
                    .inflate(R.layout.cko_single_select_radio_item, this, false)
                    .let { it as RadioButton }.apply {
                        textAppearance.takeIf { it != 0 }?.let { setTextAppearance(it) }
                        buttonTint?.let { CompoundButtonCompat.setButtonTintList(this, it) }
                        addView(this)
                    }
            }
        }
        // Buttons are matched to values by index, so a reused button takes the entry at its
        // position.
        children.forEachIndexed { i, view ->
            (view as? RadioButton)?.apply {
                val value = values[i]
                tag = value
                text = value.value
                contentDescription = value.value.uppercase()
            } ?: throw IllegalStateException("Child view at index $i was not a radio button")
        }

        // Keeps the selection only if an equal entry is still in values. Example: B selected with
        // new values [A, C] gives null, and the group is cleared. The setter then re-checks by id,
        // since the matching button may have moved.
        selectedValue?.let { currentValue ->
            selectedValue = values.find { it == currentValue }
        }
    }
}
