/*
 * Runs once before a draw. It unregisters itself, measures the first child and inserts equal-width
 * Space views between the children, with the width capped at maxSpacing. The parent must have at
 * least one child, and every child is assumed to be as wide as the first.
 */
package app.compat

import android.view.ViewTreeObserver
import android.widget.LinearLayout
import android.widget.Space
import kotlin.math.min

internal class SpacingPreDrawListener(
    private val parent: LinearLayout,
    private val maxSpacing: Int
) : ViewTreeObserver.OnPreDrawListener {

    override fun onPreDraw(): Boolean {
        parent.viewTreeObserver.removeOnPreDrawListener(this)

        val child = parent.getChildAt(0)
        val childWidth = child.width

        // Example: parent 500 wide with three 100-wide children gives (500−300)/4 = 50, then the
        // cap applies.
        val spacingSquareWidth = min(
            (parent.width - (childWidth * parent.childCount)) / (parent.childCount + 1),
            maxSpacing
        )

        // Insert a spacer between every pair of existing children
        (0 until (parent.childCount * 2) - 1)
            .filter { it % 2 == 1 }
            .forEach { index ->
                val square = Space(parent.context).apply {
                    layoutParams = LinearLayout.LayoutParams(spacingSquareWidth, 1)
                }
                // The range is fixed from the original childCount, and each insertion shifts later
                // children. With three children it inserts at 1, then at 3, giving [c0, s, c1, s,
                // c2].
                parent.addView(square, index)
            }
        return true
    }
}
