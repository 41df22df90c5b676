/*
 * Groups a challenge screen's branding view, header view binding and footer into one value, all
 * fixed in the constructor.
 */
package threeds.internal;

import com.garvatro.threeds.ui.widgets.BrandingView;
import com.garvatro.threeds.ui.widgets.Footer;

public final class ChallengeViews {
   public final BrandingView brandingView;
   public final ChallengeViewsBinding headerView;
   public final Footer footerView;

   public ChallengeViews(BrandingView brandingView, ChallengeViewsBinding headerView, Footer footerView) {
      this.brandingView = brandingView;
      this.headerView = headerView;
      this.footerView = footerView;
   }
}
