// Stand-in for the feedback SDK's form-field card (fields.FieldView): the vendor's SDK is not served. A vertical
// layout with a title label and the field's own content below it; the field builds its content once in setUpView
// and restores its model's value in restoreValue. Its theme and colours are the model's form theme.
package fields

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.LinearLayout
import android.widget.TextView
import app.survey.ui.FieldPresenter

internal abstract class FieldView(context: Context, val fieldPresenter: FieldPresenter) : LinearLayout(context) {
    val titleLabel = TextView(context)

    /** The layout the field adds its own views to. */
    @JvmField
    val rootView = LinearLayout(context)

    /** Whether the model holds a value to restore. */
    var hasValue = false

    /** Whether a reset may uncheck chosen options. */
    var allowUncheck = false

    val theme get() = fieldPresenter.fieldModel.i

    val colors get() = theme.colors

    private var built = false

    init {
        orientation = VERTICAL
        rootView.orientation = VERTICAL
        addView(titleLabel)
        addView(rootView)
    }

    open fun setUpView() {
    }

    open fun restoreValue() {
    }

    /** Called when the form is reset. */
    open fun resetView() {
    }

    /** The card's background; the stand-in draws none. */
    open fun getNormalBackground(): Drawable? = null

    open fun setCardInternalPadding(internalPadding: Int) = setPadding(internalPadding, internalPadding, internalPadding, internalPadding)

    fun initView() {
        if (!built) {
            built = true
            setUpView()
        }
    }

    fun refreshView() = restoreValue()

    fun setTitleText(title: String?, suffix: String?) {
        titleLabel.text = if (suffix == null) title else title + suffix
    }

    fun setDefaultContentDescription(title: String?, required: Boolean) {
        contentDescription = title
    }

    fun setFieldVisible(visible: Boolean) {
        visibility = if (visible) VISIBLE else GONE
    }

    open fun onFieldHidden() {
    }
}
