/*
 * Implements SdkCallback without adding any members of its own.
 */
package threeds.internal;

public final class NoOpCallback implements SdkCallback {
}
