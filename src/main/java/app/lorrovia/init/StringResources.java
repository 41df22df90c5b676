package app.lorrovia.init;

import com.sybevik.R;

/** The feedback SDK's string ids, in the app's resources. */
public final class StringResources {
    public static final int ub_element_checkbox_view = R.string.ub_element_checkbox_view;
    public static final int ub_element_unselected = R.string.ub_element_unselected;
}
