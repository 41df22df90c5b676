// Stand-in for a crash reporter's parsed settings (R8-renamed, not served), as
// app.cca.ui.HttpHelper.parseSettings builds it.
package settings;

import app.load.FeatureFlags;
import session.SessionConfig;

/**
 * Holds settings values in final fields, each set once by the constructor without checks.
 */
public final class AppSettings {
    public final long expiresAt;
    public final SessionConfig sessionConfig;
    public final FeatureFlags featureFlags;
    public final double onDemandUploadRatePerMinute;
    public final double onDemandBackoffBase;
    public final int onDemandBackoffStepDurationSeconds;

    public AppSettings(long expiresAt, SessionConfig sessionConfig, FeatureFlags featureFlags,
                       double onDemandUploadRatePerMinute, double onDemandBackoffBase,
                       int onDemandBackoffStepDurationSeconds) {
        this.expiresAt = expiresAt;
        this.sessionConfig = sessionConfig;
        this.featureFlags = featureFlags;
        this.onDemandUploadRatePerMinute = onDemandUploadRatePerMinute;
        this.onDemandBackoffBase = onDemandBackoffBase;
        this.onDemandBackoffStepDurationSeconds = onDemandBackoffStepDurationSeconds;
    }
}
