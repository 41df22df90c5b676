/*
 * Binds the expandable info merge layout. Its children are inflated into parent. The checkable
 * label and its text are then found in parent, and parent serves as root, since a merge layout has
 * no root view of its own.
 */
package core

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatCheckedTextView
import androidx.appcompat.widget.AppCompatTextView
import com.garvatro.threeds.R

/**
 * View binding of layout cko_expandable_info_view (a merge layout): the checkable label and its info text.
 */
internal class CkoExpandableInfoViewBinding(
    val root: View,
    val expandableInfoLabel: AppCompatCheckedTextView,
    val expandableInfoText: AppCompatTextView,
) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup, attachToParent: Boolean): CkoExpandableInfoViewBinding {
            // attachToParent must be true, because LayoutInflater rejects a merge layout that is
            // not attached.
            inflater.inflate(R.layout.cko_expandable_info_view, parent, attachToParent)
            // The lookups search all of parent, so another view with the same id inside parent
            // could be found instead.
            return CkoExpandableInfoViewBinding(
                parent,
                parent.findViewById(R.id.expandable_info_label),
                parent.findViewById(R.id.expandable_info_text),
            )
        }
    }
}
