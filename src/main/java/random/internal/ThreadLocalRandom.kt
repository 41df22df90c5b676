package random.internal

import java.util.Random

/**
 * Implementation of [RandomBase] that keeps a separate `java.util.Random` instance for each thread.
 */
internal class ThreadLocalRandom : RandomBase() {

    /**
     * Each thread gets its own `Random` on its first `get()`.
     */
    private val randomHolder: ThreadLocal<Random> = object : ThreadLocal<Random>() {
        override fun initialValue(): Random = Random()
    }

    override val localRandom: Random get() = randomHolder.get()
}
