/*
 * Inflates the challenge activity's layout and gathers its four views, looked up by id, into one
 * object, so the activity reads them as fields instead of looking them up again.
 */
package com.garvatro.threeds.ui

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import com.garvatro.threeds.R
import com.garvatro.threeds.ui.widgets.NavigationBar
import com.garvatro.threeds.ui.widgets.ProcessingView

/**
 * View binding of layout cko_3ds_activity: navigation bar (zone 1), the fragment container and the
 * processing view over it.
 */
internal class Cko3dsActivityBinding(
    val root: View,
    val ckoChallengeZone1: NavigationBar,
    val cko3dsFragment: FrameLayout,
    val ckoProcessingViewContainer: FrameLayout,
    val ckoProcessingView: ProcessingView,
) {
    companion object {
        fun inflate(inflater: LayoutInflater): Cko3dsActivityBinding {
            // A null parent with attachToRoot false returns a detached tree that the activity then
            // attaches with setContentView.
            val root = inflater.inflate(R.layout.cko_3ds_activity, null, false)
            // If an id is missing from the layout, findViewById yields null, which these non-null
            // parameters do not accept.
            return Cko3dsActivityBinding(
                root,
                root.findViewById(R.id.cko_challenge_zone_1),
                root.findViewById(R.id.cko_3ds_fragment),
                root.findViewById(R.id.cko_processing_view_container),
                root.findViewById(R.id.cko_processing_view),
            )
        }
    }
}
