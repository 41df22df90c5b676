/*
 * Builds one CheckboxView per option of the checkbox model, adds them to the root layout, replays
 * stored selections and then reports every change as the full list of checked option values.
 * setUpView must keep its order: create and style the views, add them with spacing, replay stored
 * values, and only then attach listeners. resetView clears every check only when allowUncheck is
 * set, and otherwise does nothing.
 */
package app.rating

import android.content.Context
import android.widget.LinearLayout
import com.lorrovia.sdk.ubform.sdk.field.model.CheckboxModel
import feedback.lorrovia.CheckboxPresenter
import app.survey.ui.FieldPresenter
import fields.FieldView
import app.cca.ui.StringHelpers
import app.lorrovia.init.DimenResources
import app.lorrovia.init.StringResources
import app.accessibility.CheckboxView

internal class CheckboxFieldView @JvmOverloads constructor(context: Context, presenter: FieldPresenter) : FieldView(context, presenter) {

    /**
     * Assigned only in setUpView, so calling resetView first throws
     * UninitializedPropertyAccessException.
     */
    lateinit var checkboxViews: List<CheckboxView>

    override fun resetView() {
        if(allowUncheck) {
            checkboxViews.forEach {
                it.checkIcon.setChecked(false)
            }
        }
    }

    override fun setUpView() {
        val fieldModel = (fieldPresenter as CheckboxPresenter).fieldModel as CheckboxModel
        checkboxViews = fieldModel.options.map { option ->
            CheckboxView(
                context,
                colors.accent,
                colors.accentedText,
                colors.card
            ).apply {
                // The tag keeps the raw option value, and the listener reads it back as a String.
                tag = option.value
                checkText.text = option.a
                checkText.textSize = theme.fonts.textSize
                checkText.typeface = theme.typefaceRegular
                checkText.setTextColor(colors.text)
                var id = option.value
                // Underscores take priority over hyphens: "very_good-ish" becomes "very good-ish",
                // while "very-good" becomes "very good".
                if (id.contains("_")) {
                    id = id.replace("_", " ")
                } else if (option.value.contains("-")) {
                    id = id.replace("-", " ")
                }
                // The text and the icon get the same spoken description: the cleaned id and the
                // label, followed by the checkbox role and the unselected state.
                checkText.contentDescription = StringHelpers.newStringBuilderWith(id, option.a)
                    .append(context.getString(StringResources.ub_element_checkbox_view))
                    .append(context.getString(StringResources.ub_element_unselected))
                    .toString()
                checkIcon.contentDescription = StringHelpers.newStringBuilderWith(id, option.a)
                    .append(context.getString(StringResources.ub_element_checkbox_view))
                    .append(context.getString(StringResources.ub_element_unselected))
                    .toString()
            }
        }

        checkboxViews.forEachIndexed { index, view ->
            rootView.addView(view)

            // Every view except the last gets the bottom margin, so with three options only the
            // first two are spaced.
            if (index != checkboxViews.size - 1) {
                view.checkText.layoutParams = (view.checkText.layoutParams as LinearLayout.LayoutParams).apply {
                    setMargins(0, 0, 0, resources.getDimensionPixelSize(DimenResources.ub_element_checkbox_text_bottom_margin))
                }
            }
        }
        // Stored values are matched against each view's tag, which holds option.value. This runs
        // before the listeners are attached below, so these restoring clicks do not reach
        // the presenter.
        checkboxViews.forEach { checkBoxView ->
            val fieldValue = ((fieldPresenter as CheckboxPresenter).fieldModel as CheckboxModel).fieldValue
            // A view is clicked once if any stored value equals its tag, so duplicate stored
            // values do not toggle it twice.
            if (fieldValue.firstOrNull { checkBoxView.tag == it } != null) {
                checkBoxView.checkIcon.callOnClick()
            }
        }
        checkboxViews.forEach { checkbox ->
            checkbox.setCheckListener {
                // The whole selection is rebuilt from every view, in option order, instead of
                // tracking only the box that changed.
                val values = checkboxViews.filter { it.checkIcon.isChecked }.map { it.tag as String }
                val presenter = fieldPresenter as CheckboxPresenter
                val model = presenter.fieldModel as CheckboxModel
                model.e(values)
                presenter.valueListener.onValueChanged(model.c, values)
            }
        }
    }
}
