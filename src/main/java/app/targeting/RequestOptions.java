package app.targeting;

/**
 * AppEventType's companion object; it has no members.
 */
public final class RequestOptions {
}
