/*
 * A single shared BaseAppStateHolder that holds no state of its own.
 */
package threeds.internal;

public final class StubState extends BaseAppStateHolder {
   public static final StubState INSTANCE = new StubState();
}
