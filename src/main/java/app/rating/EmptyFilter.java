/*
 * Android Filter whose filtering always yields empty results and whose publishing step does
 * nothing.
 */
package app.rating;

import android.widget.Filter;

public final class EmptyFilter extends Filter {
  @Override
  public final FilterResults performFiltering(CharSequence constraint) {
    return new FilterResults();
  }

  @Override
  public final void publishResults(CharSequence constraint, FilterResults results) {
    return;
  }
}
