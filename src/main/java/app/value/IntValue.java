/*
 * Immutable Value subtype that holds a single int, set when it is built.
 */
package app.value;

public final class IntValue extends Value {
    public final int value;

    public IntValue(int i) {
        this.value = i;
    }
}
