/*
 * Index constants into the RecyclerView attribute array.
 */
package ui.recyclerview;

public abstract class RecyclerViewStyleable {
    /**
     * Each constant is the position of its attribute in the RecyclerView array below. For example,
     * RecyclerView_spanCount is 10, and element 10 is RecyclerViewAttributeIds.spanCount.
     * Reordering the array without updating these indexes would make each lookup read the wrong
     * attribute.
     */
    public static int RecyclerView_android_orientation = 0;
    public static int RecyclerView_android_clipToPadding = 1;
    public static int RecyclerView_android_descendantFocusability = 2;
    public static int RecyclerView_fastScrollEnabled = 3;
    public static int RecyclerView_fastScrollHorizontalThumbDrawable = 4;
    public static int RecyclerView_fastScrollHorizontalTrackDrawable = 5;
    public static int RecyclerView_fastScrollVerticalThumbDrawable = 6;
    public static int RecyclerView_fastScrollVerticalTrackDrawable = 7;
    public static int RecyclerView_layoutManager = 8;
    public static int RecyclerView_reverseLayout = 9;
    public static int RecyclerView_spanCount = 10;
    public static int RecyclerView_stackFromEnd = 11;

    /**
     * The first three entries are platform attribute ids and the other nine come from
     * RecyclerViewAttributeIds. The order must match the index constants above.
     */
    public static int[] RecyclerView = new int[]{
            android.R.attr.orientation,
            android.R.attr.clipToPadding,
            android.R.attr.descendantFocusability,
            RecyclerViewAttributeIds.fastScrollEnabled,
            RecyclerViewAttributeIds.fastScrollHorizontalThumbDrawable,
            RecyclerViewAttributeIds.fastScrollHorizontalTrackDrawable,
            RecyclerViewAttributeIds.fastScrollVerticalThumbDrawable,
            RecyclerViewAttributeIds.fastScrollVerticalTrackDrawable,
            RecyclerViewAttributeIds.layoutManager,
            RecyclerViewAttributeIds.reverseLayout,
            RecyclerViewAttributeIds.spanCount,
            RecyclerViewAttributeIds.stackFromEnd,
    };
}
