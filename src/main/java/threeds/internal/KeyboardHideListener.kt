package threeds.internal

import android.view.KeyEvent
import android.widget.TextView
import viewhelpers.ChallengeViewHelper

class KeyboardHideListener(private val fragment: NativeChallengeFragment) : TextView.OnEditorActionListener {
    /**
     * Hides the keyboard on any editor action.
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        fragment.activity?.let { ChallengeViewHelper.hideKeyboard(it) }
        // Returning false leaves default action handling in place.
        return false
    }
}
