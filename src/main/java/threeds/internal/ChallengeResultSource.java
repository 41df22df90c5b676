/*
 * Abstract source exposing a challenge request and whether a challenge took place.
 */
package threeds.internal;

import ra.Challenge;

public abstract class ChallengeResultSource {
    public abstract Challenge getRequest();

    public abstract boolean isChallenged();
}
