/*
 * Hides the soft keyboard whenever an editor action fires in the challenge.
 */
package threeds.internal

import android.view.KeyEvent
import android.widget.TextView
import views.hideKeyboard

internal class KeyboardHideListener(private val fragment: NativeChallengeFragment) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        fragment.activity?.hideKeyboard()
        // Returning false leaves the action unconsumed, so default handling still runs.
        return false
    }
}
