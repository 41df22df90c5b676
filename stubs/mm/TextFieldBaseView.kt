// Stand-in for the feedback SDK's text-field card (mm.TextFieldBaseView): the vendor's SDK is not served. It adds
// one EditText that the field configures, and lets the field restore its text into it.
package mm

import android.content.Context
import android.widget.EditText
import app.survey.ui.FieldPresenter
import fields.FieldView

internal abstract class TextFieldBaseView(context: Context, presenter: FieldPresenter) : FieldView(context, presenter) {
    val textInput = EditText(context)

    abstract fun configureInput(textInput: EditText)

    abstract fun restoreText(textInput: EditText)

    override fun setUpView() {
        configureInput(textInput)
        rootView.addView(textInput)
    }

    override fun restoreValue() = restoreText(textInput)
}
