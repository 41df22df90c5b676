/*
 * Handles clicks for three unrelated views, choosing the behaviour by type and casting the four
 * untyped constructor values to what that behaviour needs. Type 0 toggles a password field between
 * hidden and shown while keeping the caret. Type 1 expands a first-layer message and removes its
 * read-more button. Any other type reports a chosen float value and marks its image selected. A
 * value of the wrong class for its type fails with a ClassCastException on click.
 */
package threeds.internal

import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageButton
import app.bridge3.MultiHolder
import app.readmore.ReadMoreHelper
import app.selection.BitEncoding
import app.value.FloatValue
import com.garvatro.threeds.R
import com.usercentrics.sdk.ui.components.UCTextView
import firstlayer.FirstLayerController

class ViewClickListener(
    val primary: Any,
    val secondary: Any,
    val targetView: View,
    val extra: Any,
    val type: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (type) {
            0 -> {
                val binding = primary as ChallengeViewsBinding
                val imageButton = targetView as AppCompatImageButton
                val hideTransMethod = secondary as PasswordTransformationMethod

                // Hidden means the field currently uses the very transformation passed as
                // secondary; the selection is captured before the swap.
                val isPasswordHidden = binding.passwordEditText.getTransformationMethod() == hideTransMethod
                val selectionStart = binding.passwordEditText.selectionStart
                val selectionEnd = binding.passwordEditText.selectionEnd

                if (isPasswordHidden) {
                    imageButton.setImageResource(R.drawable.cko_password_hide)
                    binding.passwordEditText.transformationMethod = extra as HideReturnsTransformationMethod
                } else {
                    imageButton.setImageResource(R.drawable.cko_password_show)
                    binding.passwordEditText.transformationMethod = hideTransMethod
                }
                // The saved selection is put back after the swap, and focus is restored. When no
                // range was selected, the caret moves to the end instead: a caret at 2 in a
                // 6-character entry ends at 6, and null text gives 0.
                binding.passwordEditText.setSelection(selectionStart, selectionEnd)
                binding.passwordEditText.requestFocus()
                if (selectionStart == selectionEnd) {
                    binding.passwordEditText.setSelection(binding.passwordEditText.text?.length ?: 0)
                }
            }
            1 -> {
                val viewModel = primary as FirstLayerController
                val firstLayerDialogBinding = secondary as ViewGroup
                val readMoreButton = targetView as UCTextView
                val textViewMessage = extra as UCTextView

                // The flag is set before the message text is rendered. Removing the button means
                // this listener cannot fire again for it.
                viewModel.useSecondaryMessage = true
                firstLayerDialogBinding.removeView(readMoreButton)
                textViewMessage.setHtmlText(
                    viewModel.message.htmlText,
                    viewModel.message.linkOptions,
                    viewModel::onHtmlLinkClick
                )

                ReadMoreHelper.bind(viewModel, textViewMessage)
            }
            else -> {
                // Any type other than 0 or 1 lands here.
                val holder = primary as MultiHolder
                val item = secondary as FloatValue
                val imageView = targetView as ImageView
                val container = extra as LinearLayout

                // holder.secondary must hold a one-argument function accepting a FloatValue. It is
                // called with the clicked item before the image is marked selected and the
                // container's selection is updated.
                val callback = holder.secondary as Function1<FloatValue, *>
                callback.invoke(item)
                imageView.setSelected(true)
                BitEncoding.applySelection(container, imageView)
            }
        }
    }
}
