package app.sdk.slots;

import kotlin.Function;
import kotlin.jvm.internal.Lambda;

public final class DefaultSlot extends Lambda implements Function {
    /**
     * The shared instance passes arity 6 to Lambda.
     */
    public static final DefaultSlot DEFAULT = new DefaultSlot(6);

    public DefaultSlot(int arity) {
        super(arity);
    }
}
