/*
 * Runs one of two actions for an expandable card: collapsing it, or reporting its position and
 * size to its expanded listener.
 */
package ui.consent

class ExpandRunnable(@JvmField val card: ExpandableCard, @JvmField val action: Int) : Runnable {
        override fun run() {
            when (action) {
                0 -> ExpandableCard.performCollapse(card)
                else -> {
                    // Reports the card's on-screen top position and its height.
                    val location = intArrayOf(0, 0)
                    // Index 1 of the filled array holds the y coordinate, so the listener gets the
                    // card's top edge on screen.
                    card.getLocationOnScreen(location)
                    card.onExpandedListener.invoke(location[1], card.height)
                }
            }
        }
    }
