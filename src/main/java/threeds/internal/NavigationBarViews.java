package threeds.internal;

import android.widget.TextView;

import com.garvatro.threeds.ui.widgets.NavigationBar;

/**
 * Holds the title and subtitle text views; both are fixed at construction.
 */
public final class NavigationBarViews {
   public final TextView titleView;
   public final TextView subtitleView;

   public NavigationBarViews(NavigationBar navigationBar, TextView titleView, TextView subtitleView) {
      this.titleView = titleView;
      this.subtitleView = subtitleView;
   }
}
