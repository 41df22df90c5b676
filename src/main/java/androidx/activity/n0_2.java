/*
 * Holds two int identifiers in static fields that are not final.
 */
package androidx.activity;

public abstract class n0_2 {
    public static int report_drawn = 2131362342;
    public static int view_tree_on_back_pressed_dispatcher_owner = 2131362631;
}
