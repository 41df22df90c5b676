/*
 * Routes a click to the owner screen: action 0 runs the navigator's back callback, any other value
 * dismisses the screen.
 */
package app.consent.list

import android.view.View

internal class ActionClickListener(
    private val owner: SettingsScreen,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            0 -> owner.navigator.back.invoke()
            else -> owner.dismiss()
        }
    }
}
