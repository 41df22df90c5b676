package app.lorrovia.init;

import com.sybevik.R;

/** The feedback SDK's dimension ids, in the app's resources. */
public final class DimenResources {
    public static final int ub_element_checkbox_text_bottom_margin = R.dimen.ub_element_checkbox_text_bottom_margin;
}
