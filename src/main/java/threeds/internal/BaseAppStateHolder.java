/*
 * An abstract ChallengeAction that adds no members; StubState extends it.
 */
package threeds.internal;

import app.bridge3.ChallengeAction;

public abstract class BaseAppStateHolder extends ChallengeAction {
}
