/*
 * Click listener for the native challenge fragment. Type 0 submits the option built from the
 * current challenge, and any other type submits DefaultConfigHolder.instance. Nothing happens
 * while the fragment's challenge is null.
 */
package threeds.internal

import android.view.View

internal class ClickHandler(
    private val target: NativeChallengeFragment,
    private val clickType: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (clickType) {
            0 -> target.challenge?.let { challenge ->
                target.checkout3DSViewModel.performChallengeOperation(
                    target.buildChallengeOption(challenge, null)
                )
            }

            else -> target.challenge?.let {
                target.checkout3DSViewModel.performChallengeOperation(
                    DefaultConfigHolder.instance
                )
            }
        }
    }
}
