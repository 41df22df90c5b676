/*
 * Binds the native challenge screen's views by hand. bind resolves each id once and groups the
 * views into nested holders that follow the screen's zones (branding, challenge zone with its
 * action buttons, footer). Callers then reach each widget through a typed field instead of
 * repeating findViewById calls. The holders keep the views and nothing else, so showing challenge
 * data and handling clicks happen in the code that uses them.
 */
package threeds.internal

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.garvatro.threeds.R
import com.garvatro.threeds.ui.widgets.BrandingView
import com.garvatro.threeds.ui.widgets.ExpandableInfoView
import com.garvatro.threeds.ui.widgets.Footer
import com.garvatro.threeds.ui.widgets.MultiSelectView
import com.garvatro.threeds.ui.widgets.SingleSelectView
import com.garvatro.threeds.ui.widgets.WhitelistSwitch

/**
 * View binding of layout cko_challenge_native: branding (zone 2), the challenge zone 3 and the footer zone 4.
 */
internal class ChallengeViewsBinding(
    val root: View,
    val ckoChallengeBrandingView: BrandingView,
    val ckoChallengeZone3: Zone3,
    val ckoChallengeZone4: Footer,
    val ckoChallengeWhyInfo: ExpandableInfoView,
    val ckoChallengeExpandableInfo: ExpandableInfoView,
) {
    /** Binding of the challenge zone (id cko_challenge_zone_3). */
    internal class Zone3(
        val root: LinearLayout,
        val challengeInfoHeader: TextView,
        val challengeTextIndicator: ImageView,
        val challengeInfoText: TextView,
        val nativeChallengeContainer: LinearLayout,
        val challengeEntryLabel: TextView,
        val challengeEntryBox: EditText,
        val challengeEntryBoxToggle: ImageButton,
        val challengeSingleSelect: SingleSelectView,
        val challengeMultiSelect: MultiSelectView,
        val ckoChallengeActionButtons: ActionButtons,
        val whitelistingSwitch: WhitelistSwitch,
    )

    /** Binding of the included layout cko_challenge_native_buttons (id cko_challenge_action_buttons). */
    internal class ActionButtons(
        val root: View,
        val challengeActionButton: Button,
        val challengeAlternativeButton: Button,
    )

    companion object {
        /**
         * The view must be the inflated root of the challenge layout. Each result is cast to its
         * field's type and passed to a non-null parameter, so a missing id or a view of another
         * type fails at bind time rather than later on use.
         */
        fun bind(view: View): ChallengeViewsBinding {
            // The two buttons are looked up inside this included root, not the whole screen, so
            // their ids only need to be unique within that subtree.
            val buttons = view.findViewById<View>(R.id.cko_challenge_action_buttons)
            // Arguments are positional. Their order must follow the constructor parameters
            // exactly: inside Zone3, ActionButtons comes before whitelisting_switch, as the Zone3
            // parameters declare.
            return ChallengeViewsBinding(
                view,
                view.findViewById(R.id.cko_challenge_branding_view),
                Zone3(
                    view.findViewById(R.id.cko_challenge_zone_3),
                    view.findViewById(R.id.challenge_info_header),
                    view.findViewById(R.id.challenge_text_indicator),
                    view.findViewById(R.id.challenge_info_text),
                    view.findViewById(R.id.native_challenge_container),
                    view.findViewById(R.id.challenge_entry_label),
                    view.findViewById(R.id.challenge_entry_box),
                    view.findViewById(R.id.challenge_entry_box_toggle),
                    view.findViewById(R.id.challenge_single_select),
                    view.findViewById(R.id.challenge_multi_select),
                    ActionButtons(
                        buttons,
                        buttons.findViewById(R.id.challenge_action_button),
                        buttons.findViewById(R.id.challenge_alternative_button),
                    ),
                    view.findViewById(R.id.whitelisting_switch),
                ),
                view.findViewById(R.id.cko_challenge_zone_4),
                view.findViewById(R.id.cko_challenge_why_info),
                view.findViewById(R.id.cko_challenge_expandable_info),
            )
        }
    }
}
