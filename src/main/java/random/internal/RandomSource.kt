package random.internal

import java.io.Serializable
import platform.PlatformVersion
import random.platform.PlatformRandom

public abstract class RandomSource {

    /**
     * Generates a random number from [bitCount] random bits of the `Int` number.
     *
     * @param bitCount number of bits to generate.
     *
     * @return An `Int` built from [bitCount] random bits.
     */
    internal abstract fun nextBits(bitCount: Int): Int

    /**
     * Returns a random `Int` number.
     *
     * @return A random number.
     */
    public open fun nextInt(): Int = nextBits(32)

    /**
     * Returns a random `Int` number uniformly distributed in the specified
     * non-empty contiguous range [[from], [until]).
     *
     * It returns "in-range" values also for the following cases:
     *   * `from..until` is a small range;
     *   * `from..until` is a large range near `Int/Long.MIN_VALUE` or `Int/Long.MAX_VALUE`;
     *   * `until - from` overflows.
     *
     * @param from lower bound (inclusive) of the range.
     * @param until upper bound (exclusive) of the range.
     * @return A random number.
     *
     * @throws IllegalArgumentException if [from] is not less than [until].
     */
    public open fun nextInt(from: Int, until: Int): Int {
        require(until > from) { "Random range is empty: [$from, $until)." }

        val range: Int = until - from

        // A positive range fits in Int. `Int.MIN_VALUE` means the span is exactly 2^31, which the
        // power-of-two path still handles. Anything else means `until - from` overflowed.
        if (range > 0 || range == Int.MIN_VALUE) {
            // A power-of-two range takes its bits directly; other ranges resample to avoid modulo bias.
            val offset: Int
            // This tests for a power of two. For range 8, 31 - 28 = 3 bits give 0..7. For
            // `Int.MIN_VALUE`, 31 bits give 0..2^31-1.
            if (range and -range == range) {
                offset = nextBits(31 - Integer.numberOfLeadingZeros(range))
            } else {
                var n: Int
                var value: Int
                do {
                    // `ushr 1` keeps `n` non-negative, in 0..2^31-1.
                    n = nextInt() ushr 1
                    value = n % range
                } while (range - 1 + (n - value) < 0)
                offset = value
            }
            return from + offset
        } else {
            var n: Int
            do {
                n = nextInt()
            } while (n < from || n >= until)
            return n
        }
    }

    /**
     * The implementation is picked once at class initialisation. A null platform version selects
     * `PlatformRandom`.
     */
    public companion object Default : RandomSource(), Serializable {

        // Platform versions below 34 use a per-thread java.util.Random.
        internal val Implementation: RandomBase =
        if (PlatformVersion.version.let { it != null && it < 34 })
            ThreadLocalRandom()
        else
            PlatformRandom()

        /**
         * Serialization writes `RandomSerialized` in place of this object.
         */
        private fun writeReplace(): Any = RandomSerialized

        override fun nextBits(bitCount: Int): Int {
            return Implementation.nextBits(bitCount)
        }

        override fun nextInt(): Int {
            return Implementation.nextInt()
        }

        override fun nextInt(from: Int, until: Int): Int {
            return Implementation.nextInt(from, until)
        }
    }
}
