/*
 * Protobuf enum of sender platforms; each constant's wire number, 0 to 3, is fixed in its
 * declaration.
 */
package push.messaging;

import com.google.firebase.encoders.proto.ProtoEnum;

public enum Platform implements ProtoEnum {
    UNKNOWN_OS(0),
    ANDROID(1),
    IOS(2),
    WEB(3),
    ;
    private final int number_;
    Platform(int i) {
        number_ = i;
    }
    @Override
    public int getNumber() {
        return number_;
    }
}
