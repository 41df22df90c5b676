/*
 * A single shared AuthenticationStatus that carries no data, reached through INSTANCE.
 */
package threeds.internal;

public final class IdleState extends AuthenticationStatus {
   public static final IdleState INSTANCE = new IdleState();
}
