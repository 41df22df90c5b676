package threeds.internal;

import app.consent2.ViewAccessor;
import lazy.Lazy2;
import lazy.LazyKt;

public final class ChallengeConfig {
    public final DeprecatedStorageCleaner config;
    public final Lazy2 lazyMessage;
    public final String sdkVersion;

    public ChallengeConfig(DeprecatedStorageCleaner config) {
        this.config = config;
        // Lazy, so the accessor receives this only on first access after construction, when
        // sdkVersion is already assigned.
        this.lazyMessage = LazyKt.lazy(new ViewAccessor(this, 8));
        sdkVersion = "3DS_LOA_SDK_CHLT_020200_00787";
    }
}
