/*
 * Mutable holder for one TextView reference, null until a caller assigns it.
 */
package app.rating;

import android.widget.TextView;

public final class TextViewHolder {
    public TextView textView;
}
