/*
 * Message event kinds for protobuf encoding, each with a fixed wire number returned by getNumber.
 */
package push.messaging;

import com.google.firebase.encoders.proto.ProtoEnum;

public enum MessageEvent2 implements ProtoEnum {
    UNKNOWN_EVENT(0),
    MESSAGE_DELIVERED(1),
    MESSAGE_OPEN(2);

    private final int number_;

    MessageEvent2(int i) {
        number_ = i;
    }

    @Override
    public int getNumber() {
        return number_;
    }
}
