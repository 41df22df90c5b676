package app.sdk.slots;

import lambdas.LambdaBase;

import functions.Marker;

public final class DefaultSlot extends LambdaBase implements Marker {
    /**
     * The shared instance passes arity 6 to LambdaBase.
     */
    public static final DefaultSlot DEFAULT = new DefaultSlot(6);

    public DefaultSlot(int arity) {
        super(arity);
    }
}
