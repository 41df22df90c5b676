/*
 * Declares the values a challenge carries on top of ra.Challenge: ACS and SDK identifiers,
 * transaction IDs, signed content, message version, directory server branding and whether a
 * challenge is required. Subclasses supply every value through getters only.
 */
package threeds.internal;

import ra.Challenge;

public abstract class ChallengeDataBase extends Challenge {
    public abstract String getAcsReferenceNumber();

    public abstract String getAcsSignedContent();

    public abstract String getAcsTransactionId();

    public abstract BrandingData getDirectoryServer();

    public abstract String getMessageVersion();

    public abstract String getSdkAppId();

    public abstract String getSdkEphemeralPubKey();

    public abstract String getSdkReferenceNumber();

    public abstract String getSdkTransactionId();

    public abstract String getThreeDsServerTransId();

    public abstract boolean isChallengeRequired();
}
