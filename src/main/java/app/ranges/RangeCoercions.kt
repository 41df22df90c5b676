/*
 * Range helpers that clamp values or build progressions, throwing IllegalArgumentException when a
 * bound or step makes the request invalid.
 */
package app.ranges

public object RangeCoercions {

    /**
     * Clamps into 0..maximum, not only from above; for example, -5 with maximum 10 gives 0, and 15
     * gives 10.
     */
    public fun coerceAtMost(value: Int, maximum: Int): Int {
        if (maximum < 0) throw kotlin.IllegalArgumentException("Cannot coerce value to an empty range: maximum $maximum is less than minimum 0.")
        return if (value < 0) 0 else if (value > maximum) maximum else value
    }

    public fun coerceIn(value: Long, minimum: Long, maximum: Long): Long {
        if (minimum > maximum) throw kotlin.IllegalArgumentException("Cannot coerce value to an empty range: maximum $maximum is less than minimum $minimum.")
        return if (value < minimum) minimum else if (value > maximum) maximum else value
    }

    /**
     * Keeps the receiver's direction; for example, (1..10) withStep 3 yields 1, 4, 7, 10.
     */
    public infix fun IntRange.withStep(step: Int): IntProgression {
        if (step <= 0) throw kotlin.IllegalArgumentException("Step must be positive, was: $step.")
        return IntProgression.fromClosedRange(first, last, if (this.step > 0) step else -step)
    }

    public infix fun Int.until(to: Int): IntRange {
        // No exclusive end below Int.MIN_VALUE exists, so the range is empty.
        if (to <= Int.MIN_VALUE) return IntRange.EMPTY
        // The end is exclusive; for example, 3 until 6 gives 3..5.
        return this .. (to - 1)
    }
}
