package app.targeting;

/**
 * TargetingType's companion object; it has no members.
 */
public final class StandaloneService {
}
