/*
 * Marker interface with no methods, so implementing it adds no obligations.
 */
package threeds.internal;

public interface ChallengeEventListener {
}
