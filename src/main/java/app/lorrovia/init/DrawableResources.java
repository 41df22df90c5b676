package app.lorrovia.init;

import com.sybevik.R;

/** The feedback SDK's drawable ids, in the app's resources. */
public final class DrawableResources {
    public static final int ub_star_bar = R.drawable.ub_star_bar;
    public static final int ub_star_empty = R.drawable.ub_star_empty;
    public static final int ub_star_full = R.drawable.ub_star_full;
}
