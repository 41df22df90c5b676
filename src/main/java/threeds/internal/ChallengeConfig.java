package threeds.internal;

import com.garvatro.threedsobfuscation.Checkout3DSLogger;
import com.garvatro.threeds.domain.model.AuthenticationParameters;
import com.garvatro.threedsobfuscation.Checkout3DSParameters;
import java.util.UUID;
import kotlin.Lazy;
import kotlin.LazyKt;

public final class ChallengeConfig {
    public final DeprecatedStorageCleaner config;
    public final Lazy lazyMessage;
    public final String sdkVersion;

    public ChallengeConfig(DeprecatedStorageCleaner config) {
        this.config = config;
        // Lazy, so the accessor receives this only on first access after construction, when
        // sdkVersion is already assigned.
        this.lazyMessage = LazyKt.lazy(this::sdkAppId);
        sdkVersion = "3DS_LOA_SDK_CHLT_020200_00787";
    }

    // Reuses the stored SDK app id, otherwise creates a new one and tries to store it.
    private UUID sdkAppId() {
        DeprecatedStorageCleaner storedConfig = this.config;
        if (storedConfig != null) {
            String storedId = storedConfig.readSdkAppId();
            if (storedId != null) {
                return UUID.fromString(storedId);
            }
        }
        UUID newId = UUID.randomUUID();
        if (storedConfig != null) {
            // A failed store is only logged and the new id is still returned. A later call may
            // then generate a different id.
            try {
                storedConfig.getCredentialPreferences().store(newId.toString());
            } catch (RuntimeException e) {
                Checkout3DSLogger.INSTANCE.logException$app(e, "Exception storing value with key: SDK_APP_ID_KEY");
            }
        }
        return newId;
    }

    // The parameters the challenge screen runs on: the merchant's session, with a new correlation
    // id that the session calls of this authentication carry.
    public Checkout3DSParameters map(AuthenticationParameters authenticationParams) {
        return new Checkout3DSParameters(authenticationParams.getSessionSecret(), authenticationParams.getSessionId(),
                authenticationParams.getScheme(), UUID.randomUUID().toString());
    }
}
