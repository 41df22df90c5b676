/*
 * Nine positions on a three-by-three grid, each carrying the Android Gravity mask that getGravity
 * returns.
 */
package ui.layout;

import android.view.Gravity;

public enum Alignment {
    /**
     * START and END rather than LEFT and RIGHT, so these constants mirror in right-to-left
     * layouts.
     */
    TOP_LEFT(Gravity.TOP | Gravity.START),
    TOP_CENTER(Gravity.TOP | Gravity.CENTER_HORIZONTAL),
    TOP_RIGHT(Gravity.TOP | Gravity.END),
    CENTER_LEFT(Gravity.CENTER_VERTICAL | Gravity.START),
    CENTER(Gravity.CENTER),
    CENTER_RIGHT(Gravity.CENTER_VERTICAL | Gravity.END),
    BOTTOM_LEFT(Gravity.BOTTOM | Gravity.START),
    BOTTOM_CENTER(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL),
    BOTTOM_RIGHT(Gravity.BOTTOM | Gravity.END);

    private final int gravity;

    Alignment(int gravity) {
        this.gravity = gravity;
    }

    public int getGravity() {
        return gravity;
    }
}
