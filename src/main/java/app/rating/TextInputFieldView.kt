/*
 * Configures the text input of a TextFieldBaseView in one of three modes chosen by inputKind: 0
 * for an email field, 1 for a multi-line text box and any other value for a single-line text box.
 * configureInput sets the keyboard type, the hint and the line mode, and restoreText writes the
 * model's stored text back into the input. The presenter must match the mode, EmailPresenter for 0
 * and TextBoxPresenter otherwise, or the casts throw ClassCastException.
 */
package app.rating

import android.content.Context
import android.text.InputType
import android.widget.EditText
import com.lorrovia.sdk.ubform.sdk.field.model.EmailModel
import com.lorrovia.sdk.ubform.sdk.field.model.TextBoxModel
import feedback.lorrovia.EmailPresenter
import feedback.lorrovia.TextBoxPresenter
import app.survey.ui.FieldPresenter
import mm.TextFieldBaseView

internal class TextInputFieldView @JvmOverloads constructor(
    context: Context,
    presenter: FieldPresenter,
    private val inputKind: Int
) : TextFieldBaseView(context, presenter) {

    override fun configureInput(textInput: EditText) {
        when(inputKind) {
            0 -> {
                // Combining the text class with the email variation asks for an email-oriented
                // keyboard.
                textInput.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                textInput.hint = ((fieldPresenter as EmailPresenter).fieldModel as EmailModel).j
                textInput.isSingleLine = true
                ((fieldPresenter as EmailPresenter).fieldModel as EmailModel).let {
                    // When b() is true, k decides whether the input is enabled, and !! throws if k
                    // is null. Otherwise the input stays enabled.
                    textInput.isEnabled = if (it.b()) it.k!! else true
                }
            }
            1 -> {
                ((fieldPresenter as TextBoxPresenter).fieldModel as TextBoxModel).let {
                    textInput.hint = it.j
                    textInput.isSingleLine = false
                }
            }
            else -> {
                ((fieldPresenter as TextBoxPresenter).fieldModel as TextBoxModel).let {
                    textInput.hint = it.j
                    textInput.isSingleLine = true
                }
            }
        }
    }

    override fun restoreText(textInput: EditText) {
        when(inputKind) {
            0 -> {
                ((fieldPresenter as EmailPresenter).fieldModel as EmailModel).let {
                    // Email text is always restored, while the two text box modes restore only
                    // when b() is true.
                    textInput.setText(it.a)
                }
            }
            1 -> {
                if (((fieldPresenter as TextBoxPresenter).fieldModel as TextBoxModel).b())
                    textInput.setText(((fieldPresenter as TextBoxPresenter).fieldModel as TextBoxModel).a)
            }
            else -> {
                if (((fieldPresenter as TextBoxPresenter).fieldModel as TextBoxModel).b())
                    textInput.setText(((fieldPresenter as TextBoxPresenter).fieldModel as TextBoxModel).a)
            }
        }
    }
}
