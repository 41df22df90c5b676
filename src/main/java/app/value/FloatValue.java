/*
 * Immutable Value subtype that holds a single float, set when it is built.
 */
package app.value;

public final class FloatValue extends Value {
    public final float value;

    public FloatValue(float f) {
        this.value = f;
    }
}
