package app.lorrovia.init;

import com.sybevik.R;

/** The feedback SDK's banner view ids, in the app's resources. */
public final class BannerResourceIds {
    public static final int ub_banner_content = R.id.ub_banner_content;
}
