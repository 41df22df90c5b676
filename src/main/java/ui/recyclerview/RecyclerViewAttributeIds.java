/*
 * Integer resource ids for the list view's attributes. Other classes can reassign them because
 * they are not final.
 */
package ui.recyclerview;

public abstract class RecyclerViewAttributeIds {

    public static int layoutManager = 2130969259;
    public static int recyclerViewStyle = 2130969630;
    public static int reverseLayout = 2130969638;
    public static int spanCount = 2130969713;
    public static int stackFromEnd = 2130969724;

    /**
     * These five ids are referenced by the RecyclerView styleable array, together with the five
     * above.
     */
    public static int fastScrollEnabled = 2130969091;
    public static int fastScrollHorizontalThumbDrawable = 2130969092;
    public static int fastScrollHorizontalTrackDrawable = 2130969093;
    public static int fastScrollVerticalThumbDrawable = 2130969094;
    public static int fastScrollVerticalTrackDrawable = 2130969095;
}
