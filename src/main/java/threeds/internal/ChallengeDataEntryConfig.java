/*
 * Value object pairing a challenge data masking setting with an entry toggle setting; either may
 * be null, and equals, hashCode and toString all handle that.
 */
package threeds.internal;

import com.garvatro.threeds.data.acs.ChallengeDataEntryToggle;
import com.garvatro.threeds.data.acs.ChallengeDataMasking;

public final class ChallengeDataEntryConfig {
    public final ChallengeDataMasking entryMasking;
    public final ChallengeDataEntryToggle entryToggle;

    public ChallengeDataEntryConfig(ChallengeDataMasking challengeDataMasking, ChallengeDataEntryToggle challengeDataEntryToggle) {
        this.entryMasking = challengeDataMasking;
        this.entryToggle = challengeDataEntryToggle;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ChallengeDataEntryConfig)) {
            return false;
        }
        ChallengeDataEntryConfig challengeDataEntryConfig = (ChallengeDataEntryConfig) obj;
        // Fields are compared with == rather than equals, so two configs are equal only when they
        // hold the very same masking and toggle instances.
        if (this.entryMasking != challengeDataEntryConfig.entryMasking) {
            return false;
        }
        return this.entryToggle == challengeDataEntryConfig.entryToggle;
    }

    @Override
    public final int hashCode() {
        ChallengeDataMasking challengeDataMasking = this.entryMasking;
        int i = 0;
        // Result is 31 * hash(masking) + hash(toggle), with null counting as 0; e.g. both fields
        // null gives 0.
        int hashCode = 31 * (challengeDataMasking == null ? 0 : challengeDataMasking.hashCode());
        ChallengeDataEntryToggle challengeDataEntryToggle = this.entryToggle;
        if (challengeDataEntryToggle != null) {
            i = challengeDataEntryToggle.hashCode();
        }
        return hashCode + i;
    }

    @Override
    public final String toString() {
        return "ChallengeDataEntryConfig(entryMasking=" + this.entryMasking + ", entryToggle=" + this.entryToggle + ")";
    }
}
