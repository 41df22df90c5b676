/*
 * Pairs a primary and a secondary expandable info view, both fixed at construction, so they can be
 * passed around as one value.
 */
package threeds.internal;

import com.garvatro.threeds.ui.widgets.ExpandableInfoView;

public final class ExpandableInfoViews {
   public final ExpandableInfoView primaryView;
   public final ExpandableInfoView secondaryView;

   public ExpandableInfoViews(ExpandableInfoView primaryView, ExpandableInfoView secondaryView) {
      this.primaryView = primaryView;
      this.secondaryView = secondaryView;
   }
}
