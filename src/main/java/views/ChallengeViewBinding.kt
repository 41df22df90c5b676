package views

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.CompoundButton
import android.widget.TextView

/**
 * Sets the text; the view is shown only when there is text to show.
 */
internal fun TextView.bindText(value: String?) {
    text = value ?: ""
    visibility = if (value.isNullOrEmpty()) View.GONE else View.VISIBLE
}

/**
 * Clears what a previous challenge left in the view: hidden, no text, unchecked.
 */
internal fun View.resetViews() {
    visibility = View.GONE
    if (this is CompoundButton) isChecked = false
    if (this is TextView) text = ""
}

/**
 * Hides the soft keyboard of the focused view, if any.
 */
internal fun Activity.hideKeyboard() {
    val focused = currentFocus ?: return
    val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    inputMethodManager.hideSoftInputFromWindow(focused.windowToken, 0)
}
