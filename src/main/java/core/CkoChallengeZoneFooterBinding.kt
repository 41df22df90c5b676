/*
 * Binds the footer merge layout. Its children are inflated straight into parent. The two
 * ExpandableInfoView blocks are then found in parent, and parent itself serves as root, since a
 * merge layout has no root view.
 */
package core

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.garvatro.threeds.R
import com.garvatro.threeds.ui.widgets.ExpandableInfoView

/**
 * View binding of layout cko_challenge_zone_footer (a merge layout): the "why" and the expandable info blocks.
 */
internal class CkoChallengeZoneFooterBinding(
    val root: View,
    val ckoChallengeWhyInfo: ExpandableInfoView,
    val ckoChallengeExpandableInfo: ExpandableInfoView,
) {
    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup, attachToParent: Boolean): CkoChallengeZoneFooterBinding {
            // attachToParent must be true, because LayoutInflater rejects a merge layout that is
            // not attached.
            inflater.inflate(R.layout.cko_challenge_zone_footer, parent, attachToParent)
            // The lookups search all of parent, so another view with the same id inside parent
            // could be found instead.
            return CkoChallengeZoneFooterBinding(
                parent,
                parent.findViewById(R.id.cko_challenge_why_info),
                parent.findViewById(R.id.cko_challenge_expandable_info),
            )
        }
    }
}
