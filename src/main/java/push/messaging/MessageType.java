package push.messaging;

import proto.EnumWithNumber;

public enum MessageType implements EnumWithNumber {
    /**
     * Its number 0 is what PushMessage.DEFAULT_VALUE holds.
     */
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
