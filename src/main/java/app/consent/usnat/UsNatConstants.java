package app.consent.usnat;

/**
 * Declares no members, so there are no constants to read here.
 */
public final class UsNatConstants {
}
