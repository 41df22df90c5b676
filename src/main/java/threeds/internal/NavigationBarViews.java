/*
 * Looks up the challenge zone header's button and text inside a NavigationBar by resource id and
 * keeps both for later use.
 */
package threeds.internal;

import android.widget.TextView;

import com.garvatro.threeds.R;
import com.garvatro.threeds.ui.widgets.NavigationBar;

/**
 * Holds the header button and header text views of the navigation bar; both are fixed at construction.
 */
public final class NavigationBarViews {
   public final TextView ckoChallengeZoneHeaderButton;
   public final TextView ckoChallengeZoneHeaderText;

   public NavigationBarViews(NavigationBar navigationBar, TextView ckoChallengeZoneHeaderButton, TextView ckoChallengeZoneHeaderText) {
      this.ckoChallengeZoneHeaderButton = ckoChallengeZoneHeaderButton;
      this.ckoChallengeZoneHeaderText = ckoChallengeZoneHeaderText;
   }

   /**
    * findViewById returns null when no descendant has the given id, so either field is null if the
    * bar's layout lacks that view.
    */
   public static NavigationBarViews bind(NavigationBar navigationBar) {
      return new NavigationBarViews(navigationBar, navigationBar.findViewById(R.id.cko_challenge_zone_header_button),
            navigationBar.findViewById(R.id.cko_challenge_zone_header_text));
   }
}
