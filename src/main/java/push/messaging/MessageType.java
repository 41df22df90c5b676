/*
 * Protobuf enum of message kinds; getNumber returns the number passed to each constant's
 * constructor, not its ordinal.
 */
package push.messaging;

import com.google.firebase.encoders.proto.ProtoEnum;

public enum MessageType implements ProtoEnum {
    UNKNOWN(0),
    DATA_MESSAGE(1),
    TOPIC(2),
    DISPLAY_NOTIFICATION(3),
    ;
    private final int number_;

    MessageType(int i) {
        number_ = i;
    }

    @Override
    public int getNumber() {
        return number_;
    }
}
