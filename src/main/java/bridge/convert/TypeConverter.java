/*
 * Converts a Dynamic into a string, an int or one of three enums, the choice fixed by kind at
 * construction.
 */
package bridge.convert;

import com.facebook.react.bridge.Dynamic;

import java.io.Serializable;

import settings.enums.DateTimeKind;
import settings.enums.DeviceLocaleMode;
import settings.enums.PlatformType;

public final class TypeConverter extends Converter2 {
    /**
     * Values 0 to 11 select the cases below; any other value falls through to PlatformType.
     */
    public final int kind;

    public TypeConverter(int kind) {
        this.kind = kind;
    }

    // Reads the dynamic value as the type selected by kind.
    @Override
    public Object convert(Dynamic dynamic) {
        switch (kind) {
            case 0: {
                return dynamic.asString();
            }
            case 1: {
                return dynamic.asInt();
            }
            case 2: {
                return dynamic.asString();
            }
            case 3: {
                return dynamic.asInt();
            }
            case 4: {
                return dynamic.asString();
            }
            case 5: {
                // valueOf throws IllegalArgumentException unless the string exactly matches a
                // constant name, case included.
                return DeviceLocaleMode.valueOf(dynamic.asString());
            }
            case 6: {
                return dynamic.asString();
            }
            case 7: {
                return dynamic.asString();
            }
            case 8: {
                return dynamic.asInt();
            }
            case 9: {
                return DateTimeKind.valueOf(dynamic.asString());
            }
            case 10: {
                return dynamic.asString();
            }
            case 11: {
                // Only kind 11 tolerates null: a null Dynamic gives null here, while the other
                // string kinds call asString directly.
                return dynamic.isNull() ? null : dynamic.asString();
            }
            default: {
                return PlatformType.valueOf(dynamic.asString());
            }
        }
    }

    public TypeConverter(Serializable serializable) {
        super(serializable);
        // This constructor stores the value in the base class and fixes kind at 8, an int read.
        this.kind = 8;
    }
}
