/*
 * Holds the two views for one challenge data entry, a checkable text view and a plain text view,
 * both fixed at construction.
 */
package threeds.internal;

import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.appcompat.widget.AppCompatTextView;

public final class ChallengeDataEntryViews {
    public final AppCompatCheckedTextView checkedView;
    public final AppCompatTextView textView;

    public ChallengeDataEntryViews(AppCompatCheckedTextView appCompatCheckedTextView, AppCompatTextView appCompatTextView) {
        this.checkedView = appCompatCheckedTextView;
        this.textView = appCompatTextView;
    }
}
