/*
 * Just before the next draw, makes two buttons equally wide, using the wider of the two.
 */
package app.view;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.appcompat.widget.AppCompatButton;

public final class ButtonWidthSyncListener implements ViewTreeObserver.OnPreDrawListener {
    public final AppCompatButton first;
    public final AppCompatButton second;
    public final ViewGroup root;

    public ButtonWidthSyncListener(ViewGroup viewGroup, AppCompatButton appCompatButton, AppCompatButton appCompatButton2) {
        this.root = viewGroup;
        this.first = appCompatButton;
        this.second = appCompatButton2;
    }

    @Override
    public final boolean onPreDraw() {
        // Unregistering first makes this run only once; without it, each frame would set the
        // widths again.
        this.root.getViewTreeObserver().removeOnPreDrawListener(this);
        // Widths of 120 and 96 both become 120; returning true lets the draw go ahead.
        int max = Math.max(this.first.getWidth(), this.second.getWidth());
        this.second.setWidth(max);
        this.first.setWidth(max);
        return true;
    }
}
