/*
 * Single shared BaseAppStateHolder instance that adds nothing to its superclass.
 */
package threeds.internal;

public final class DefaultConfigHolder extends BaseAppStateHolder {
    public static final DefaultConfigHolder instance = new DefaultConfigHolder();
}
