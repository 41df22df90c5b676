package app.value;

/**
 * The value a paint event carries: a stroke width ({@link FloatValue}) or a colour ({@link IntValue}).
 */
public abstract class Value {
}
