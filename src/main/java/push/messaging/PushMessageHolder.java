/*
 * Wraps a single PushMessage, fixed at construction; null is not rejected.
 */
package push.messaging;

public final class PushMessageHolder {
    public final PushMessage message;

    public PushMessageHolder(PushMessage message) {
        this.message = message;
    }
}
