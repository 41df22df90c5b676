/*
 * Single shared AuthenticationStatus instance that adds nothing to its superclass.
 */
package threeds.internal;

public final class NoOpTimeoutHandler extends AuthenticationStatus {
    public static final NoOpTimeoutHandler instance = new NoOpTimeoutHandler();
}
