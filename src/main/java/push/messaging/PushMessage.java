/*
 * Immutable record of one push message's fields, each set once in the constructor and exposed as a
 * public final.
 */
package push.messaging;

public final class PushMessage {
    /**
     * Wire number of MessageType.UNKNOWN, which is 0, read once when the class initialises.
     */
    public static final int DEFAULT_VALUE = MessageType.UNKNOWN.getNumber();

    public final long sentTime;
    public final String messageId;
    public final String senderId;
    public final MessageType messageType;
    public final Platform platform;
    public final String title;
    public final String body;
    public final int priority;
    public final int ttl;
    public final String topic;
    public final MessageEvent2 event;
    public final String data;
    public final String imageUrl;

    /**
     * Arguments map to fields in order with no checks, so null strings and enums are stored as
     * given.
     */
    public PushMessage(long sentTime, String messageId, String senderId, MessageType messageType, Platform platform, String title, String body, int priority, int ttl, String topic, MessageEvent2 event, String data, String imageUrl) {
        this.sentTime = sentTime;
        this.messageId = messageId;
        this.senderId = senderId;
        this.messageType = messageType;
        this.platform = platform;
        this.title = title;
        this.body = body;
        this.priority = priority;
        this.ttl = ttl;
        this.topic = topic;
        this.event = event;
        this.data = data;
        this.imageUrl = imageUrl;
    }
}
