/*
 * Integer dimension resource ids for touch-helper drag and swipe limits and fast-scroll sizing.
 * They are mutable because they are not final.
 */
package ui.recyclerview;

public abstract class RecyclerViewDimenIds {
    public static int item_touch_helper_max_drag_scroll_per_frame = 2131165434;
    public static int item_touch_helper_swipe_escape_max_velocity = 2131165435;
    public static int item_touch_helper_swipe_escape_velocity = 2131165436;

    public static int fastscroll_default_thickness = 2131165423;
    public static int fastscroll_margin = 2131165424;
    public static int fastscroll_minimum_range = 2131165425;
}
