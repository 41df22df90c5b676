/*
 * Boolean supplier for one app URL rule, picked by mode: mode 0 flags a URI that fails the app
 * link check, and any other mode flags a URI longer than 211 characters.
 */
package threeds.internal;

import com.garvatro.threeds.domain.model.AppUrl;
import com.garvatro.threeds.domain.model.AppUrlKt;
import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

public final class AppUrlCheck extends Lambda implements Function0 {
    public final int mode;
    public final AppUrl appUrl;

    public AppUrlCheck(AppUrl appUrl, int mode) {
        super(0);
        this.mode = mode;
        this.appUrl = appUrl;
    }

    @Override
    public final Object invoke() {
        // Both rules yield false when the URI is null, so an unset URL never fails either one;
        // e.g. mode 3 takes the length rule.
        switch (mode) {
            case 0: {
                // set but not a valid app link
                AppUrl appUrl = this.appUrl;
                return Boolean.valueOf(appUrl.getUri() != null && !AppUrlKt.isValidAppLinkUrl(appUrl.getUri()));
            }
            default: {
                // set but too long
                AppUrl appUrl = this.appUrl;
                return Boolean.valueOf(appUrl.getUri() != null && appUrl.getUri().toString().length() > 211);
            }
        }
    }
}
