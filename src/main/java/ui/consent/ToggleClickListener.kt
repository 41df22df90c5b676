/*
 * Flips an expandable card's expanded flag on click and passes the new state to the card's
 * onToggle callback.
 */
package ui.consent

import android.view.View

class ToggleClickListener(@JvmField val card: ExpandableCard, @JvmField val action: Int) : View.OnClickListener {
        override fun onClick(v: View?) {
            // Both action values run the same steps.
            when (action) {
                0 -> {
                    // The flag is flipped before the callback runs, so onToggle always gets the
                    // new state.
                    card.expanded = !card.expanded
                    val isExpanded = card.expanded
                    card.onToggle.invoke(isExpanded)
                }
                else -> {
                    card.expanded = !card.expanded
                    val isExpanded = card.expanded
                    card.onToggle.invoke(isExpanded)
                }
            }
        }
    }
