/*
 * Table indexed by JsonToken ordinal, in which BEGIN_OBJECT maps to 1 and every other token to 0,
 * so a switch can branch on object starts.
 */
package threeds.internal;

import com.google.gson.stream.JsonToken;

public abstract class JsonTokenSwitchMap {
    public static final int[] $SwitchMap$com$google$gson$stream$JsonToken;

    static {
        int[] map = new int[JsonToken.values().length];
        // If the running Gson lacks BEGIN_OBJECT, the NoSuchFieldError is swallowed and all
        // entries stay 0.
        try {
            map[JsonToken.BEGIN_OBJECT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$com$google$gson$stream$JsonToken = map;
    }
}
