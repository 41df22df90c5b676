/*
 * Table indexed by PointerEvents ordinal that numbers BOX_ONLY, BOX_NONE, NONE and AUTO 1 to 4;
 * any other ordinal stays 0.
 */
package app.gesture;

import com.facebook.react.uimanager.PointerEvents;

public abstract class GestureTypeMapping {
    public static final int[] $EnumSwitchMapping$0;

    static {
        int[] mapping = new int[PointerEvents.values().length];
        // Each store is guarded on its own, so a constant missing at run time leaves only its own
        // slot at 0.
        try {
            mapping[PointerEvents.BOX_ONLY.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[PointerEvents.BOX_NONE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[PointerEvents.NONE.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[PointerEvents.AUTO.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        $EnumSwitchMapping$0 = mapping;
    }
}
