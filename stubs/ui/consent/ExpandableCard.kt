// Stands in for the consent SDK's expandable card view (not served): the members that
// ToggleClickListener and ExpandRunnable use. Plain: no layout or animation of its own.
package ui.consent

import android.content.Context
import android.widget.LinearLayout

class ExpandableCard(context: Context) : LinearLayout(context) {
    var expanded: Boolean = false
    var onToggle: (Boolean) -> Unit = {}
    var onExpandedListener: (Int, Int) -> Unit = { _, _ -> }

    companion object {
        @JvmStatic
        fun performCollapse(card: ExpandableCard) {
            card.expanded = false
        }
    }
}
